package com.altatix.codemap.overview

import kotlin.test.*

class OverviewTest {
    @Test
    fun lookups() = kotlinx.coroutines.runBlocking {
        val e = OverviewExplainer()
        assertEquals(listOf("one", "two", "one", "two"), e.lookupFirst("explain.txt") + e.lookupSecond("explain.txt"))
        assertEquals(listOf(), e.lookupFirst("none") + e.lookupSecond("none"))
    }

    @Test
    fun sentence() {
        fun s(d: List<String>, c: List<String>) = Environment("p", d, c, listOf()).sentence
        val x = listOf("x", "y")
        assertEquals(listOf("Deployed by x, y; configured in `x`, `y`.", "Configured in `x`, `y`.", "."), listOf(s(x, x), s(listOf(), x), s(listOf(), listOf())))
    }
}
