/*
 * Checks ShellCommand.has against present and absent words, and verb, the first argument that is
 * not a flag.
 */
package com.altatix.codemap.overview.parse

import kotlin.test.*

class ShellCommandTest {
    @Test
    fun rules() {
        val command = ShellCommand("npm", listOf("-s", "run", "lint"), 1)
        assertEquals(listOf(true, false), listOf(command.has("run", "lint"), command.has("a", "b", "c", "d")))
        assertEquals(listOf("run", null), listOf(command.verb, command.copy(arguments = listOf("-l")).verb))
    }
}
