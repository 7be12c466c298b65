package app.codemap

import com.altatix.codemap.overview.parse.ShellCommand

/**
 * Extracts shell commands run by Python and JavaScript/TypeScript code through subprocess/exec-style
 * calls. Command strings are parsed with [BashCommandParser]; argument lists become a single command
 * directly.
 */
object ShellCommandExtractor {
    private val pythonExtensions = setOf("py")
    private val extensionLanguages = mapOf(
        "js" to "javascript",
        "mjs" to "javascript",
        "cjs" to "javascript",
        "ts" to "typescript",
        "mts" to "typescript",
        "tsx" to "tsx",
    )

    fun isSupportedFile(path: String): Boolean {
        // A path with no dot yields an empty extension, which matches neither set. Matching is
        // case-sensitive, so `.PY` is not supported.
        val ext = path.substringAfterLast('.', "")
        return ext in pythonExtensions || ext in extensionLanguages
    }

    fun findCommands(path: String, code: String): List<ShellCommand> {
        val ext = path.substringAfterLast('.', "")
        val language = when {
            ext in pythonExtensions -> "python"
            ext in extensionLanguages -> extensionLanguages.getValue(ext)
            else -> return emptyList()
        }
        // Any parse failure yields no commands for the file instead of propagating.
        val tree = try {
            SyntaxParser.parse(language, code)
        } catch (e: Throwable) {
            return emptyList()
        }
        return tree.root.descendants().flatMap { node ->
            if (language == "python") pythonCallCommands(tree, node).asSequence()
            else jsCallCommands(tree, node).asSequence()
        }.toList()
    }

    // --- Python: subprocess.X(...) and os.system / os.popen ---

    private val pythonExecFunctions = setOf(
        "run", "call", "check_call", "check_output", "Popen", "system", "popen",
    )
    /**
     * The receiver is compared by its exact source text, so only these names match. A bare
     * `run(...)` with no receiver never matches.
     */
    private val pythonModules = setOf("subprocess", "os", "sp")

    private fun pythonCallCommands(tree: SyntaxTree, node: SyntaxNode): List<ShellCommand> {
        if (node.type != "call") return emptyList()
        val function = node.child("function") ?: return emptyList()
        if (function.type != "attribute") return emptyList()
        val module = function.child("object")?.let(tree::text) ?: return emptyList()
        if (module !in pythonModules) return emptyList()
        val name = function.child("attribute")?.let(tree::text) ?: return emptyList()
        if (name !in pythonExecFunctions) return emptyList()
        val arguments = node.child("arguments") ?: return emptyList()
        // Only the first positional argument is read, so a command passed as `args=[...]` is not
        // found.
        val firstArg = arguments.children.firstOrNull {
            !it.isExtra && it.type != "keyword_argument"
        } ?: return emptyList()
        return buildCommand(tree, firstArg, extra = emptyList(), line = node.startLine)
    }

    // --- JS/TS/TSX: exec/spawn/execa/$ and their Sync variants ---

    private val jsExecFunctions = setOf(
        "exec", "execSync", "spawn", "spawnSync",
        "execFile", "execFileSync",
        "execa", "execaSync", "execaCommand", "execaCommandSync",
        "\$",
    )

    private fun jsCallCommands(tree: SyntaxTree, node: SyntaxNode): List<ShellCommand> {
        if (node.type != "call_expression") return emptyList()
        val function = node.child("function") ?: return emptyList()
        // Member calls use the property name and plain calls use the whole callee, so
        // `cp.exec(...)` and `exec(...)` both match. The receiver itself is never checked.
        val callee = function.child("property") ?: function
        val name = tree.text(callee)
        if (name !in jsExecFunctions) return emptyList()
        val arguments = node.child("arguments") ?: return emptyList()
        // For a tagged template such as `$\`ls -la\``, the template itself is the arguments node.
        if (arguments.type == "template_string") {
            val rendered = extractString(tree, arguments) ?: return emptyList()
            return BashCommandParser.parseShellCommands(rendered).withLineNumber(node.startLine)
        }
        val args = arguments.children.filter { !it.isExtra }
        val program = args.firstOrNull() ?: return emptyList()
        // The second argument counts only when it is an array literal. For example, `spawn("git",
        // ["status"])` renders as "git status".
        val splitArgs = args.getOrNull(1)?.takeIf { it.type == "array" }?.let { extractStringList(tree, it) }
        return buildCommand(tree, program, splitArgs.orEmpty(), node.startLine)
    }

    private fun buildCommand(
        tree: SyntaxTree,
        argument: SyntaxNode,
        extra: List<String>,
        line: Int,
    ): List<ShellCommand> {
        // List arguments skip bash parsing. For example, ["/usr/bin/git", "status"] gives name
        // "git", arguments ["status"] and program "/usr/bin/git".
        if (argument.type == "list" || argument.type == "array") {
            val list = extractStringList(tree, argument)
            if (list.isEmpty()) return emptyList()
            return listOf(
                ShellCommand(
                    name = list.first().substringAfterLast('/'),
                    arguments = list.drop(1),
                    line = line,
                    program = list.first(),
                ),
            )
        }
        val commandString = extractString(tree, argument) ?: return emptyList()
        // Extra items are joined with spaces and reparsed, so an item like "a b" becomes two
        // words.
        val full = if (extra.isEmpty()) commandString else "$commandString ${extra.joinToString(" ")}"
        return BashCommandParser.parseShellCommands(full).withLineNumber(line)
    }

    private fun extractStringList(tree: SyntaxTree, node: SyntaxNode): List<String> {
        val items = node.children.filter { !it.isExtra }.map { extractString(tree, it) }
        // A single non-literal item discards the whole list rather than leaving a gap.
        if (items.any { it == null }) return emptyList()
        return items.filterNotNull()
    }

    /**
     * Renders a (possibly f-string/template) string node into its source text by concatenating its
     * literal content parts. Returns `null` if any other part or any interpolation is present, or
     * if the result is blank — code containing runtime values can't be reliably parsed statically.
     */
    private fun extractString(tree: SyntaxTree, node: SyntaxNode): String? {
        when (node.type) {
            "string", "template_string" -> {
                val parts = node.children.filter {
                    it.type !in setOf("string_start", "string_end")
                }
                if (parts.any { it.type !in setOf("string_content", "string_fragment") }) return null
                if (parts.any { part -> part.children.any { it.type == "interpolation" } }) return null
                return parts.joinToString("") { tree.text(it) }.takeIf { it.isNotBlank() }
            }
            else -> return null
        }
    }

    /**
     * Bash parsing numbers lines within the snippet, so this replaces them with the call's line in
     * the source file.
     */
    private fun List<ShellCommand>.withLineNumber(line: Int): List<ShellCommand> =
        map { it.copy(line = line) }
}
