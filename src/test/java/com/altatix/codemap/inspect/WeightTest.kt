package com.altatix.codemap.inspect

import com.altatix.client.response.block.GraphBlockEdge
import kotlin.test.*

class WeightTest {
    @Test
    fun sumsAndEdge() {
        listOf(WeightSum::add, WeightTotal::add, WeightMerge::add, WeightCombine::add)
            .forEach { assertEquals(Weight(3, 5), it(Weight(2, 5), Weight(1, 0))) }
        assertEquals(GraphBlockEdge("a", "b", 2, "calls"), Weight(2, 4).edge("a" to "b"))
        assertEquals(GraphBlockEdge("a", "b", 4, "references"), Weight(0, 4).edge("a" to "b"))
    }
}
