/*
 * Checks that BashCommandParser splits a shell line into commands, skips wrappers and their
 * options, keeps quoted words and program paths, and records each command's line.
 */
package app.codemap

import com.altatix.codemap.overview.parse.ShellCommand
import kotlin.test.Test
import kotlin.test.assertEquals

class BashCommandParserTest {
    @Test fun `reads each command past wrappers`() {
        assertEquals(
            listOf(ShellCommand("git", listOf("push", "origin", "main"), 1), ShellCommand("npm", listOf("test"), 1)),
            BashCommandParser.parseShellCommands("sudo env FOO=1 git push origin main && npm test"),
        )
        // An unbalanced ) yields no commands at all.
        assertEquals(emptyList(), BashCommandParser.parseShellCommands("git push )"))
    }

    @Test fun `wrapper without a command, program paths and quotes`() {
        assertEquals(
            listOf(ShellCommand("git", listOf("log", "a b"), 2, "/usr/bin/git"), ShellCommand("sudo", emptyList(), 2)),
            BashCommandParser.parseShellCommands("\nenv FOO=1; nohup -n /usr/bin/git log 'a b' | sudo"),
        )
    }
}
