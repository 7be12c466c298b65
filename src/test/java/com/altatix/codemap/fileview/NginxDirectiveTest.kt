/*
 * Checks how NginxDirective searches nested blocks: all gathers matching descendants in tree order
 * without looking inside a match.
 */
package com.altatix.codemap.fileview

import kotlin.test.*

class NginxDirectiveTest {
    @Test
    fun rules() {
        fun directive(name: String, vararg block: NginxDirective) = NginxDirective(name, listOf(name), 1, block.toList())
        val ret = NginxDirective("return", listOf("301"), 2)
        val iff = directive("if", ret, directive("if", directive("return")))
        val srv = directive("srv", directive("listen"), iff)
        assertEquals(listOf(ret, directive("return")), srv.all("return"))
        assertEquals(listOf(iff), srv.all("if"))
        // first gives the arguments of a matching direct child only, so the nested return and a
        // childless directive both give null.
        assertEquals(listOf(listOf("listen"), null, null), listOf(srv.first("listen"), srv.first("return"), ret.first("if")))
    }
}
