/*
 * Checks that Project.groupIn picks the deepest listed folder strictly above a/b/c, or null.
 */
package com.altatix.codemap.overview.build

import kotlin.test.*

class ProjectTest {
    @Test
    fun groupIn() {
        val project = Project("a/b/c", emptyList())
        assertEquals(listOf("a/b", null), listOf(listOf("", "a/b", "a", "a/b/c", "a/bc"), listOf("x")).map(project::groupIn))
    }
}
