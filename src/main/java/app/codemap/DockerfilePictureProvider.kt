/*
 * Turns a Dockerfile into its build stages plus findings about COPY/ADD sources that cannot be
 * found. The parsed tree's top-level instruction nodes are walked in order. Each FROM closes the
 * stage in progress and opens a new one, and later instructions are gathered into it. Stages are
 * immutable and rebuilt with copy, so the open stage must go through flushStage before each new
 * FROM and once after the loop.
 */
package app.codemap

import com.altatix.client.fileview.DockerInstruction
import com.altatix.client.fileview.DockerStage
import com.altatix.client.fileview.DockerfilePicture
import com.altatix.client.fileview.FileFinding

internal class DockerfilePictureProvider(
    private val resolver: PathResolver,
) : PictureProvider<DockerfilePicture> {

    override fun build(path: String, text: String): DockerfilePicture {
        // Any exception or null result from parsing gives an empty picture with parsed = false.
        val tree = runCatching { SyntaxParser.parse("dockerfile", text) }.getOrNull()
            ?: return DockerfilePicture(emptyList(), emptyList(), parsed = false)
        val stages = ArrayList<DockerStage>()
        val findings = ArrayList<FileFinding>()
        val dir = PathResolver.dirOf(path)
        var current: DockerStage? = null
        val instructions = ArrayList<DockerInstruction>()

        for (node in tree.root().children) {
            if (!node.type.endsWith("_instruction")) continue
            // For example, copy_instruction becomes COPY.
            val instruction = node.type.removeSuffix("_instruction").uppercase()
            val full = tree.textOf(node).trim()
            if (node.type == "from_instruction") {
                flushStage(current, instructions, stages)
                val image = node.findChild("image_spec")?.let { tree.textOf(it).trim() }.orEmpty()
                val name = node.childByField("as")?.let { tree.textOf(it).trim() }
                // Links to an earlier stage whose name equals the image, ignoring case; FROM
                // builder after a stage named builder gives 0, otherwise null.
                val from = stages.indexOfFirst { it.name.equals(image, true) }.takeIf { it >= 0 }
                current = DockerStage(stages.size, node.line, image, name, from)
                continue
            }
            // Instructions before the first FROM are dropped.
            val stage = current ?: continue
            // Only the first line of a multi-line instruction is kept.
            instructions += DockerInstruction(instruction, node.line, full.lineSequence().first().trim())
            when (node.type) {
                "expose_instruction" -> current =
                    stage.copy(exposes = stage.exposes + node.children.map { tree.textOf(it).trim() }.filter { it.isNotEmpty() })

                "entrypoint_instruction", "cmd_instruction" -> current =
                    stage.copy(command = (full.substringAfter(' ').trim()))

                "copy_instruction", "add_instruction" -> {
                    val from = node.children
                        .firstOrNull { it.type == "param" && tree.textOf(it).startsWith("--from") }
                        ?.let { tree.textOf(it).substringAfter('=').trim() }
                    if (from != null) {
                        // A stage name is tried first, then a numeric index below the count of
                        // stages flushed so far. Copies with --from are never checked for missing
                        // sources.
                        val index = stages.indexOfFirst { it.name.equals(from, true) }.takeIf { it >= 0 }
                            ?: from.toIntOrNull()?.takeIf { it < stages.size }
                        if (index != null) {
                            current = stage.copy(copiesFrom = (stage.copiesFrom + index).distinct())
                        }
                        continue
                    }
                    val sources = pathsOf(tree, node)
                    for (source in sources) {
                        findMissingCopySource(dir, source, node.line)?.let(findings::add)
                    }
                }
            }
        }
        flushStage(current, instructions, stages)
        return DockerfilePicture(stages, findings)
    }

    private fun flushStage(
        stage: DockerStage?,
        instructions: ArrayList<DockerInstruction>,
        stages: ArrayList<DockerStage>,
    ) {
        // The buffer is copied into the stage before being cleared, so each stage keeps only its
        // own instructions.
        if (stage != null) stages += stage.copy(instructions = instructions.toList())
        instructions.clear()
    }

    /** Source paths of a COPY/ADD: every path argument but the last, which is the destination. */
    private fun pathsOf(tree: SyntaxTree, node: SyntaxNode): List<String> {
        val paths = node.children.filter { it.type == "path" }.map { tree.textOf(it).trim() }
        return paths.dropLast(1)
    }

    /**
     * A COPY source that is neither in the Dockerfile's directory nor at the repository root.
     * Absolute sources, URLs, globs and paths through build output directories are not checked.
     */
    private fun findMissingCopySource(dir: String, source: String, line: Int): FileFinding? {
        if (PathResolver.isAbsolute(source) || "://" in source) return null
        if (source.any { it in "*?[" }) return null
        val clean = source.removePrefix("./").trimEnd('/')
        if (clean.isEmpty() || clean == ".") return null
        // A segment naming a build output directory, as in dist/app.js, skips the check.
        if (clean.split('/').any { it in IGNORED_DIRS }) return null

        val sibling = resolver.candidate(dir, clean)
        val rootRelative = resolver.candidate("", clean)
        // A source counts as present if it exists beside the Dockerfile or from the repository
        // root; null candidates are dropped.
        if (listOfNotNull(sibling, rootRelative).any(resolver::exists)) return null

        val searched = if (dir.isEmpty()) "the repository" else "$dir or the repository's root"
        return FileFinding(line, "copy", source, "There is no $source in $searched.")
    }

    private companion object {
        val IGNORED_DIRS =
            setOf(
                "build",
                "dist",
                "target",
                "out",
                "bin",
                "node_modules",
                ".next",
            )
    }
}
