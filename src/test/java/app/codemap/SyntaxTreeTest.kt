/*
 * Checks SyntaxParser.parse and the tree it returns.
 */
package app.codemap

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class SyntaxTreeTest {
    @Test
    fun `slices UTF-8 bytes, refuses an unknown language and parses make`() {
        val tree = SyntaxParser.parse("bash", "echo \"héllo wörld\"; ls -l")
        // é and ö take two bytes each in UTF-8, so "ls -l" comes out only when node text is cut by
        // byte offsets.
        assertEquals("ls -l", tree.text(tree.root.descendants().last { it.type == "command" }))
        assertFailsWith<IllegalArgumentException> { SyntaxParser.parse("cobol", "x") }
        val make = SyntaxParser.parse("make", "all: main.o\n\tcc -o app main.o\n")
        val rule = make.root.descendants().single { it.type == "rule" }
        assertEquals(listOf(1, 2, "all"), listOf(rule.line, rule.endLine, make.text(rule.child("targets")!!)))
    }
}
