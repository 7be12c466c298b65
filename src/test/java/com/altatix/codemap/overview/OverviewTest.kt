/*
 * Checks OverviewExplainer lookups and how Environment joins deployers and config files into one
 * sentence.
 */
package com.altatix.codemap.overview

import kotlin.test.*

class OverviewTest {
    @Test
    fun lookups() = kotlinx.coroutines.runBlocking {
        val explainer = OverviewExplainer()
        assertEquals(listOf("one", "two"), explainer.lookupFirst("explain.txt"))
        // A name with no entry gives an empty list.
        assertEquals(listOf(), explainer.lookupFirst("none"))
    }

    @Test
    fun sentence() {
        fun sentence(deployers: List<String>, configs: List<String>) = Environment("p", deployers, configs, listOf()).sentence
        val names = listOf("x", "y")
        // With no deployers the config part is capitalised, and with neither only the period is
        // left.
        assertEquals(listOf("Deployed by x, y; configured in `x`, `y`.", "Configured in `x`, `y`.", "."),
            listOf(sentence(names, names), sentence(listOf(), names), sentence(listOf(), listOf())))
    }
}
