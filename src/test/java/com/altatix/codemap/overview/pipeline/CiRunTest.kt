package com.altatix.codemap.overview.pipeline

import com.altatix.codemap.overview.parse.ShellCommand
import kotlin.test.*

class CiRunTest {
    @Test
    fun rules() {
        fun r(vararg p: String) = CiRun("f", 3, "w", "j", null, "a/b", true, p.toList())
        assertEquals(listOf(true, true, true, true, false), listOf(r(), r(" ./app/ "), r("./"), r("app/**"), r("apps")).map { it.about("app") })
        assertTrue(r("x").about("") && r("x", "app").about("app/src"))
        assertEquals(listOf("a/b", "ruff check", ""), listOf(r(), r().copy(command = ShellCommand("ruff", listOf("check"), 3, "bin/ruff")), r().copy(action = null)).map { it.written })
    }
}
