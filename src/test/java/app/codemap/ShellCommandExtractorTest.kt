/*
 * Checks ShellCommandExtractor.findCommands, which reads a command and its arguments from literal
 * process calls in Python and TypeScript or JavaScript files.
 */
package app.codemap

import com.altatix.codemap.overview.parse.ShellCommand
import kotlin.test.Test
import kotlin.test.assertEquals

class ShellCommandExtractorTest {
    @Test fun `finds commands in python and typescript calls`() {
        val py = "import os, subprocess\nsubprocess.run([\"git\", \"status\"])\nos.system(\"make build\")\n"
        // The list gives git and status, and the system string splits into make and build.
        assertEquals(listOf(ShellCommand("git", listOf("status"), 2), ShellCommand("make", listOf("build"), 3)), ShellCommandExtractor.findCommands("a.py", py))
        val ts = "await execa`ls -la`\nspawn(\"git\", [\"log\"])\n"
        assertEquals(listOf(ShellCommand("ls", listOf("-la"), 1), ShellCommand("git", listOf("log"), 2)), ShellCommandExtractor.findCommands("a.ts", ts))
    }

    @Test fun `skips calls it cannot read`() {
        // A bare run, an unknown receiver, a keyword argument, an f-string and a list holding a
        // variable each give nothing.
        val py = "run(\"a\")\nfoo.run(\"b\")\nsubprocess.run(args=[\"c\"])\nos.system(f\"d {x}\")\nsp.call([\"e\", x])\n"
        assertEquals(emptyList(), ShellCommandExtractor.findCommands("a.py", py))
        assertEquals(emptyList(), ShellCommandExtractor.findCommands("a.py", "os.system('ls'"))
        // An unclosed call and a .rb file also give nothing.
        assertEquals(emptyList(), ShellCommandExtractor.findCommands("a.rb", "system('ls')"))
        val js = "exec(`rm \${dir}`)\nexec(cmd)\nspawn(\"git\", args)\ncp.execSync(\"npm ci\")\n"
        // Non-literal spawn arguments leave the command with no arguments.
        assertEquals(listOf(ShellCommand("git", emptyList(), 3), ShellCommand("npm", listOf("ci"), 4)), ShellCommandExtractor.findCommands("a.js", js))
    }
}
