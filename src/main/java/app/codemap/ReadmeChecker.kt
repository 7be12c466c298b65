/*
 * Runs each claim's lines through the shell parser and checks the relative path a command names (a
 * `cd` target, a program holding `/`, or a script given to a listed interpreter) against the
 * checkout, recording a finding when it is missing. A `cd` to an existing directory moves the
 * directory that the claim's later lines resolve against.
 */
package app.codemap

import com.altatix.client.readme.ReadmeClaims
import com.altatix.client.readme.ReadmeFinding
import com.altatix.client.readme.ReadmeReport

/** Checks the shell commands a README (or a Makefile recipe) claims against the checkout. */
class ReadmeChecker(private val resolver: PathResolver) {
    fun check(claims: ReadmeClaims): ReadmeReport {
        val findings = ArrayList<ReadmeFinding>()
        for (claim in claims.claims) {
            // Each claim's commands start at the repository root; a `cd` moves its later lines.
            var dir = ""
            claim.text.lines().forEachIndexed { index, raw ->
                val line = claim.line + index + 1
                val text = raw.trim()
                for (command in BashCommandParser.parseShellCommands(raw)) {
                    // Only relative paths are checked against the checkout.
                    val path = when {
                        command.name == "cd" -> command.arguments.firstOrNull()
                        '/' in command.program -> command.program
                        // `python -u tools/run.py` yields `tools/run.py`; `python -m http.server`
                        // yields `http.server`, which is dropped for lacking a listed extension.
                        command.name in INTERPRETERS -> command.arguments.firstOrNull { !it.startsWith("-") }
                            ?.takeIf { arg -> SCRIPT_EXTENSIONS.any { arg.endsWith(it) } }
                        else -> null
                    }?.takeUnless(PathResolver::isAbsolute) ?: continue
                    // Null when `..` climbs above the root; the finding then names the path as
                    // written.
                    val resolved = resolver.candidate(dir, path)
                    if (resolved == null || !resolver.exists(resolved)) {
                        findings += ReadmeFinding(line, text, "There is no ${resolved ?: path}.")
                    } else if (command.name == "cd") {
                        if (resolver.isDirectory(resolved)) dir = resolved
                        else findings += ReadmeFinding(line, text, "$resolved is not a directory.")
                    }
                }
            }
        }
        return ReadmeReport(findings)
    }

    private companion object {
        val INTERPRETERS = setOf("sh", "bash", "python", "python3", "node")
        val SCRIPT_EXTENSIONS = listOf(".sh", ".bash", ".py", ".js", ".mjs", ".cjs")
    }
}
