package com.altatix.codemap.overview.build

import kotlin.test.*

class ProjectTest {
    @Test
    fun groupIn() {
        val p = Project("a/b/c", listOf("build.gradle"))
        assertEquals("a/b", p.groupIn(listOf("", "a/b", "a", "a/b/c", "a/bc")))
        assertEquals("", p.groupIn(listOf("a/b/c", "")))
        assertNull(p.groupIn(listOf("a/b/", "x")))
    }
}
