package app.codemap

import com.altatix.codemap.overview.parse.DockerImage

/**
 * Reads a Dockerfile through the tree-sitter-docker grammar: which repo paths are copied in
 * (build context), and how the image is run (entrypoint/cmd plus the exposed ports) — taken
 * from the instructions after the last FROM, with the base image followed back through stage
 * aliases. Unparseable inputs yield empty results.
 */
internal object DockerfileParser {

    /** The path arguments of every COPY/ADD instruction — the full repo paths the image is
     * built from (e.g. `COPY ./packages/.npmrc ...` yields `packages/.npmrc`), with any
     * `--from=<stage>` source (an image, not repo path) excluded, the destination (last path)
     * dropped and the leading `./` removed. */
    fun copiedPaths(content: String): List<String> {
        val tree = runCatching { SyntaxParser.parse("dockerfile", content) }.getOrNull()
            ?: return emptyList()
        // allNodes walks the whole tree, so COPY/ADD is found at any depth.
        return tree.root().allNodes().filter { it.isCopyOrAdd() }.flatMap { copySourcePaths(tree, it) }.toList()
    }

    private fun copySourcePaths(tree: SyntaxTree, instruction: SyntaxNode): Sequence<String> {
        val params = instruction.children()
        // A --from flag drops the whole instruction, not just one argument.
        if (params.any { it.type() == "param" && tree.textOf(it).startsWith("--from") }) return emptySequence()
        val args = params.filter { it.type() == "path" }.map { tree.textOf(it).trim() }
        // The last path is the destination, so a COPY with a single path contributes nothing.
        return args.dropLast(1).map { it.removePrefix("./") }.asSequence()
    }

    /** The base image (resolved through stage aliases), exposed ports and run command of the
     * final stage; null when the text does not parse or has no FROM instruction. */
    fun parseImage(content: String): DockerImage? {
        val tree = runCatching { SyntaxParser.parse("dockerfile", content) }.getOrNull() ?: return null
        val instructions = tree.root().children()
        val stages = instructions.filter { it.type() == "from_instruction" }
        val lastStage = stages.lastOrNull() ?: return null
        // toMap keeps the later stage when two stages share an alias.
        val aliases = stages.mapNotNull { f -> f.child("as")?.let { tree.textOf(it).trim() to f } }.toMap()
        var runStage = lastStage
        // Following aliases only to earlier stages, at most stages.size times, ends on
        // self-references and cycles. For example, FROM node AS base, FROM base AS build, FROM
        // build resolves to the stage whose image is "node".
        repeat(stages.size) {
            val available = aliases[runStage.imageSpec(tree)]
            if (available != null && available !== runStage && available.line() < runStage.line()) runStage = available
        }

        // The final stage is taken by line number: instructions after the last FROM.
        val inFinal = instructions.filter { it.line() > lastStage.line() }
        val ports = inFinal.filter { it.type() == "expose_instruction" }
            .flatMap { f -> f.children().map { p -> tree.textOf(p).trim() } }
            .distinct()
        // Entrypoint is listed before cmd, so run reads "entrypoint cmd", and startLine is the
        // entrypoint's line when both exist.
        val runInstructions = listOfNotNull(
            inFinal.lastOrNull { it.type() == "entrypoint_instruction" },
            inFinal.lastOrNull { it.type() == "cmd_instruction" },
        )
        val run = runInstructions.joinToString(" ") { it.instructionText(tree) }
            .trim().takeIf { it.isNotEmpty() }
        return DockerImage(
            base = runStage.imageSpec(tree),
            baseLine = runStage.line(),
            ports = ports,
            start = run,
            startLine = runInstructions.firstOrNull()?.line(),
        )
    }

    private fun SyntaxNode.instructionText(tree: SyntaxTree): String {
        // The exec-form JSON array takes priority over the shell form. With neither present the
        // text is "".
        json(tree)?.let { return it.joinToString(" ") }
        return findChild("shell_command")?.let { tree.textOf(it).trim() } ?: ""
    }

    private fun SyntaxNode.imageSpec(tree: SyntaxTree): String? =
        findChild("image_spec")?.let { tree.textOf(it).trim() }

    private fun SyntaxNode.isCopyOrAdd(): Boolean =
        type() == "copy_instruction" || type() == "add_instruction"

    private fun SyntaxNode.json(tree: SyntaxTree): List<String>? {
        val array = findChild("json_string_array") ?: return null
        return array.children().map { it.unquote(tree) }
    }

    private fun SyntaxNode.unquote(tree: SyntaxTree): String =
        tree.textOf(this).trim().removeSurrounding("\"")
}
