package app.codemap

import com.altatix.client.fileview.FileFinding
import com.altatix.client.fileview.MakeCommand
import com.altatix.client.fileview.MakeRule
import com.altatix.client.fileview.MakeVariable
import com.altatix.client.fileview.MakefilePicture
import com.altatix.client.readme.ReadmeClaim
import com.altatix.client.readme.ReadmeClaims

class MakefileAnalyzer(
    private val resolver: PathResolver,
    private val readmeChecker: ReadmeChecker
) : PictureProvider<MakefilePicture> {

    override fun build(path: String, text: String): MakefilePicture {
        val tree = try {
            SyntaxParser.parse("make", text)
        } catch (e: Throwable) {
            null
        } ?: return MakefilePicture(emptyList(), emptyList(), emptyList(), parsed = false)

        val children = tree.root.children
        val ruleNodes = children.withIndex().filter { it.value.type == "rule" }

        // `.PHONY: build clean` marks the listed names as phony across the file.
        val phonyTargets = ruleNodes
            .filter { targetNames(tree, it.value).contains(".PHONY") }
            .flatMap { prerequisiteNames(tree, it.value) }
            .toSet()

        val rules = mutableListOf<MakeRule>()
        for ((index, node) in ruleNodes) {
            val commands = node.child("recipe")?.children.orEmpty()
                .filter { it.type == "recipe_line" }
                .map { MakeCommand(it.line, tree.text(it).trim()) }
                .filter { it.text.isNotEmpty() }
            // The rule's own comment child describes the target; otherwise a comment
            // ending on the line just above the target header does.
            val headerComment = node.child("comment")
                ?: children.getOrNull(index - 1)
                    ?.takeIf { it.type == "comment" && it.endLine == node.line - 1 }
            val meaning = headerComment
                ?.let { tree.text(it).trimStart('#', ' ').trim() }
                ?.takeIf { it.isNotEmpty() }
            val prerequisites = prerequisiteNames(tree, node)
            for (target in targetNames(tree, node)) {
                if (target.isEmpty() || target.startsWith(".") || '%' in target || '$' in target) continue
                rules += MakeRule(
                    name = target,
                    line = node.line,
                    prerequisites = prerequisites,
                    recipe = commands,
                    meaning = meaning,
                    phony = target in phonyTargets
                )
            }
        }

        val variables = tree.root.descendants().filter { it.isVariableAssignment() }
            .mapNotNull { it.toVariable(tree) }.toList()

        val directory = PathResolver.directoryOf(path)
        val problems = findProblems(tree, path, directory, rules)

        return MakefilePicture(
            rules = rules,
            variables = variables,
            problems = problems,
            entryPoint = rules.firstOrNull()?.name
        )
    }

    private fun targetNames(tree: SyntaxTree, node: SyntaxNode): List<String> =
        node.child("targets")?.children.orEmpty().map { tree.text(it).trim() }

    private fun prerequisiteNames(tree: SyntaxTree, node: SyntaxNode): List<String> =
        node.child("prerequisites")?.children.orEmpty()
            .map { tree.text(it).trim() }
            .filter { it.isNotEmpty() && it != "|" }

    private fun findProblems(
        tree: SyntaxTree,
        path: String,
        directory: String,
        rules: List<MakeRule>
    ): List<FileFinding> {
        val findings = mutableListOf<FileFinding>()
        val targets = rules.map { it.name }.toSet()

        for (rule in rules.distinctBy { it.line }) {
            for (prerequisite in rule.prerequisites) {
                if (prerequisite in targets || '$' in prerequisite || '%' in prerequisite
                    || prerequisite.startsWith(".")
                ) continue
                val resolved = resolver.resolvePath(directory, prerequisite)
                if (resolved == null || !resolver.exists(resolved)) {
                    findings += FileFinding(rule.line, "prerequisite", prerequisite,
                        "There is no target or file \"$prerequisite\".")
                }
            }
        }

        for (directive in tree.root.descendants().filter { it.isIncludeDirective() }) {
            val names = directive.children
                .filter { it.type == "list" || it.type == "word" }
                .flatMap { if (it.type == "list") it.children else listOf(it) }
                .map { tree.text(it).trim() }
                .filter { it.isNotEmpty() && '$' !in it && '*' !in it }
            for (name in names) {
                val resolved = resolver.resolvePath(directory, name)
                if (!tree.text(directive).trimStart().startsWith("-")
                    && (resolved == null || !resolver.exists(resolved))
                ) {
                    findings += FileFinding(directive.line, "include", name,
                        "There is no ${name} to include.")
                }
            }
        }

        val commands = rules.distinctBy { it.line }.flatMap { it.recipe }.distinctBy { it.line }
            .filter { '$' !in it.text }
            .map { command ->
                // Commands are checked from the Makefile's directory: when there is one, a `cd`
                // into it is prepended and the claim's line moves up one more to cover it.
                val text = command.text.trimStart('@', '-', '+').trim()
                val claim = if (directory.isEmpty()) text else "cd $directory\n$text"
                ReadmeClaim(command.line - if (directory.isEmpty()) 1 else 2, claim)
            }
        if (commands.isNotEmpty()) {
            val report = readmeChecker.check(ReadmeClaims(path, commands))
            // Texts with `$` reference make variables that cannot be resolved, and the
            // prepended cd is not a command of the Makefile.
            report.findings.filter { '$' !in it.text && it.text != "cd $directory" }
                .forEach {
                    findings += FileFinding(it.line, "command", it.text, it.message)
                }
        }

        return findings.sortedBy { it.line }
    }

    private fun SyntaxNode.isVariableAssignment(): Boolean = type == "variable_assignment"
    private fun SyntaxNode.isIncludeDirective(): Boolean = type == "include_directive"

    private fun SyntaxNode.toVariable(tree: SyntaxTree): MakeVariable? {
        val name = field("name")?.let { tree.text(it).trim() } ?: return null
        val value = field("value")?.let { tree.text(it).trim() }.orEmpty()
        return MakeVariable(name, line, value)
    }
}
