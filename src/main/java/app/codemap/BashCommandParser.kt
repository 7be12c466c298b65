package app.codemap

import com.altatix.codemap.overview.parse.ShellCommand

/**
 * Parses a shell snippet with the bash grammar and returns every `command` node in it as a
 * [ShellCommand], so pipelines and `&&`/`||`/`;` chains yield each command they contain.
 */
object BashCommandParser {
    fun parseShellCommands(code: String): List<ShellCommand> {
        val tree = try {
            // A snippet the bash grammar rejects yields no commands.
            SyntaxParser.parse("bash", code)
        } catch (e: Throwable) {
            return emptyList()
        }
        return collectCommands(tree)
    }

    fun collectCommands(tree: SyntaxTree): List<ShellCommand> =
        tree.root.descendants()
            .filter(::isCommandNode)
            .mapNotNull { buildCommand(tree, it) }
            .toList()

    private fun isCommandNode(node: SyntaxNode): Boolean =
        node.type == "command"

    private fun buildCommand(tree: SyntaxTree, node: SyntaxNode): ShellCommand? {
        val nameNode = node.child("name") ?: return null
        val name = tree.text(nameNode).takeIf { it.isNotBlank() } ?: return null
        // The name keeps its raw text; only argument words have their quotes stripped.
        var words = listOf(name) + node.childrenByField("argument").map { stripQuotes(tree.text(it)) }

        // Look past wrapper prefixes (`sudo`/`env`/`nohup`/`npx`/...) and the options or
        // `VAR=value` words that directly follow them, keeping the remaining words.
        while (words.size > 1 && words.first().substringAfterLast('/') in wrapperCommands) {
            // For `sudo env FOO=1 git push`, this peels off `sudo`, then `env` and `FOO=1`,
            // leaving name "git" and arguments ["push"].
            val skippedOptions = words.drop(1).dropWhile { it.startsWith("-") || '=' in it }
            // A wrapper followed only by options, such as `env FOO=1`, yields no command. A lone
            // `sudo` stays as itself because the loop needs a second word.
            if (skippedOptions.isEmpty()) return null
            words = skippedOptions
        }

        val commandName = words.first().substringAfterLast('/')
        return ShellCommand(
            name = commandName,
            arguments = words.drop(1),
            line = node.startLine,
            program = words.first(),
        )
    }

    private fun stripQuotes(value: String): String {
        // Strips one matching pair of outer quotes; `"a'` and a lone `"` stay unchanged.
        if (value.length >= 2 && (value.first() == '"' || value.first() == '\'') && value.last() == value.first()) {
            return value.substring(1, value.length - 1)
        }
        return value
    }

    private val wrapperCommands = setOf("sudo", "env", "time", "exec", "nohup", "npx", "pnpx", "bunx", "command")
}
