package com.altatix.codemap.overview

import kotlinx.coroutines.runBlocking
import kotlin.test.*

class OverviewTest {
    @Test
    fun lookups() = runBlocking {
        val e = OverviewExplainer()
        assertEquals(listOf("one", "two"), e.lookupFirst("explain.txt"))
        assertEquals(listOf("one", "two"), e.lookupSecond("explain.txt"))
        assertEquals(emptyList(), e.lookupFirst("none.txt"))
        assertEquals(emptyList(), e.lookupSecond("none.txt"))
    }

    @Test
    fun sentence() {
        fun s(d: List<String>, c: List<String>) = Environment("prod", d, c, emptyList()).sentence
        assertEquals("Deployed by a, b; configured in `x`.", s(listOf("a", "b"), listOf("x")))
        assertEquals("Configured in `x`, `y`.", s(emptyList(), listOf("x", "y")))
        assertEquals(".", s(emptyList(), emptyList()))
    }
}
