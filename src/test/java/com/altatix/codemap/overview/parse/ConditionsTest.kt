package com.altatix.codemap.overview.parse

import com.altatix.codemap.overview.parse.Conditions.Comparison
import kotlin.test.*

class ConditionsTest {
    @Test
    fun comparisons() {
        assertEquals(
            listOf(Comparison("BRANCH", "==", "main"), Comparison("TAG", "=~", "/v1/"), Comparison("DRY", "unset", null), Comparison("CI", "set", null)),
            Conditions.parseComparisons("(\$BRANCH == 'main' && \$TAG =~ /v1/) && !\$DRY && CI"),
        )
        assertEquals(emptyList(), Conditions.parseComparisons("\$A == \"x\" || \$B"))
    }

    @Test
    fun command() {
        val c = ShellCommand("npm", listOf("--silent", "run", "lint"), 1)
        assertTrue(c.has("run", "lint"))
        assertFalse(c.has("--silent", "lint"))
        assertFalse(c.has("a", "b", "c", "d"))
        assertEquals("run", c.verb)
        assertNull(ShellCommand("ls", listOf("-l"), 1).verb)
    }
}
