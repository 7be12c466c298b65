package com.altatix.codemap

import com.altatix.codemap.ExplainState.*
import kotlin.test.*

class MapRulesTest {
    @Test
    fun rules() {
        assertEquals(listOf(DONE, IDLE, IDLE), listOf("done", "DONE", "x").map(ExplainState::fromId))
        assertEquals(listOf("calls", "references"), listOf(1, 0).map { MapLink("a", "b", it, "c", listOf()).kind })
        val s = StoredSummary("a", false, "h", listOf(), listOf(), listOf(), "m", listOf(StoredFinding()))
        assertEquals(listOf(true, false), listOf(s, s.copy(aware = listOf(SummaryStatement("x")))).map { it.empty })
    }
}
