/*
 * Checks how SourceForModel.buildExcerpt numbers source lines and swaps the bodies of chosen
 * symbols for a marker, naming them in a closing line.
 */
package com.altatix.codemap.insight

import com.altatix.client.response.SymbolResponse
import kotlin.test.*

class SourceForModelTest {
    @Test
    fun excerpts() {
        // Line numbers are right-aligned in five columns, and the trailing newline adds no line.
        assertEquals(SourceForModel.Shown("    1 | a\n    2 | b", listOf()), SourceForModel.buildExcerpt("a\nb\n", listOf(), mapOf()))
        fun symbol(id: String, from: Int, to: Int, callable: Boolean = true) = SymbolResponse(id, id, callable, from, to)
        val syms = listOf(symbol("f", 10, 610), symbol("g", 700, 900), symbol("h", 1000, 1090), symbol("in", 750, 780), symbol("c", 1200, 1500, false))
        val shown = SourceForModel.buildExcerpt((1..1600).joinToString("\n") { "l$it" }, syms, mapOf("f" to 9, "g" to 5, "h" to 1))
        val out = shown.text.lines()
        assertEquals(listOf("g"), shown.leftOut)
        assertEquals(listOf("  700 | l700", "      | … the body of g is left out (lines 701–900)", "  901 | l901"), out.subList(699, 702))
        assertTrue(out.last().endsWith(": g (lines 700–900). Say nothing about what is inside them."))
    }
}
