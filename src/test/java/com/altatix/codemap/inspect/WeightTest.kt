/*
 * Checks that Weight values add fieldwise and that an edge counts calls when there are any,
 * otherwise references.
 */
package com.altatix.codemap.inspect

import kotlin.test.*

class WeightTest {
    @Test
    fun rules() {
        assertEquals(Weight(3, 5), WeightSum.add(Weight(2, 5), Weight(1, 0)))
        assertEquals(listOf("b 2 calls", "b 4 references"), listOf(Weight(2, 4), Weight(0, 4)).map { it.edge("a" to "b").run { "$to $count $kind" } })
    }
}
