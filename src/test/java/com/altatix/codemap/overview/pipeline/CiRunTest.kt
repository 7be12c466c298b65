/*
 * Checks whether a CiRun's path filters cover a folder, and what text the run shows as written.
 */
package com.altatix.codemap.overview.pipeline

import com.altatix.codemap.overview.parse.ShellCommand
import kotlin.test.*

class CiRunTest {
    @Test
    fun rules() {
        fun ciRun(vararg paths: String) = CiRun("f", 3, "w", "j", null, "a/b", true, paths.toList())
        assertEquals(listOf(true, true, true, true, false),
            listOf(ciRun(), ciRun(" ./app/ "), ciRun("./"), ciRun("app/**"), ciRun("apps")).map { it.about("app") })
        assertTrue(ciRun("x").about("") && ciRun("x", "app").about("app/src"))
        // written is the action when there is no command, the command's words when there is one,
        // and empty when there is neither.
        assertEquals(listOf("a/b", "ruff check", ""),
            listOf(ciRun(), ciRun().copy(command = ShellCommand("ruff", listOf("check"), 3, "bin/ruff")), ciRun().copy(action = null)).map { it.written })
    }
}
