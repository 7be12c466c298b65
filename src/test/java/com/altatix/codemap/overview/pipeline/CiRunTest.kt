package com.altatix.codemap.overview.pipeline

import com.altatix.codemap.overview.parse.ShellCommand
import kotlin.test.*

class CiRunTest {
    @Test
    fun aboutAndWritten() {
        fun r(vararg p: String) = CiRun("ci.yml", 3, "ci", "lint", null, "a/b@v1", true, p.toList())
        assertTrue(r().about("app"))
        assertTrue(r("x").about(""))
        assertTrue(r(" ./app/ ").about("app"))
        assertTrue(r("./").about("app"))
        assertTrue(r("app/**").about("app"))
        assertTrue(r("lib", "app").about("app/src"))
        assertFalse(r("apps").about("app"))
        assertEquals("a/b@v1", r().written)
        assertEquals("ruff check", r().copy(command = ShellCommand("ruff", listOf("check"), 3, "bin/ruff")).written)
        assertEquals("", r().copy(action = null).written)
    }
}
