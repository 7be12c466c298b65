package com.altatix.codemap.insight

import com.altatix.client.response.SymbolResponse
import kotlin.test.*

class SourceForModelTest {
    @Test
    fun shortFileWhole() =
        assertEquals(SourceForModel.Shown("    1 | a\n    2 | b", emptyList()), SourceForModel.buildExcerpt("a\nb\n", emptyList(), emptyMap()))

    @Test
    fun longFileCut() {
        fun s(id: String, from: Int, to: Int) = SymbolResponse(id, id, true, from, to)
        val src = (1..1600).joinToString("\n") { "l$it" }
        val syms = listOf(s("f1", 10, 610), s("f2", 700, 900), s("f3", 1000, 1090), s("in", 750, 780),
            s("one", 1100, 1100), SymbolResponse("c", "c", false, 1200, 1500))
        val shown = SourceForModel.buildExcerpt(src, syms, mapOf("f1" to 9, "f2" to 5, "f3" to 1))
        val out = shown.text.lines()
        assertEquals(listOf("f2"), shown.leftOut)
        assertEquals(1403, out.size)
        assertEquals(listOf("  700 | l700", "      | … the body of f2 is left out (lines 701–900)", "  901 | l901"), out.subList(699, 702))
        assertEquals("Left out of the source above: the bodies of 1 functions, each still shown by its first line: " +
            "f2 (lines 700–900). Say nothing about what is inside them.", out.last())
    }
}
