package com.altatix.codemap

import kotlin.test.*

class CodemapTest {
    @Test
    fun states() = assertEquals(listOf(ExplainState.DONE, ExplainState.IDLE, ExplainState.IDLE), listOf("done", "DONE", "x").map(ExplainState::fromId))

    @Test
    fun linkKind() {
        assertEquals("calls", MapLink("a", "b", 1, "high", emptyList(), 5).kind)
        assertEquals("references", MapLink("a", "b", 0, "high", emptyList()).kind)
    }

    @Test
    fun summaryEmpty() {
        val s = StoredSummary("a", false, "h", emptyList(), emptyList(), emptyList(), "m", listOf(StoredFinding()))
        assertTrue(s.empty)
        assertFalse(s.copy(aware = listOf(SummaryStatement("x"))).empty)
    }
}
