package com.altatix.codemap.fileview

import kotlin.test.*

class NginxDirectiveTest {
    @Test
    fun rules() {
        fun n(name: String, vararg b: NginxDirective) = NginxDirective(name, listOf(name), 1, b.toList())
        val ret = NginxDirective("return", listOf("301"), 2)
        val iff = n("if", ret, n("if", n("return")))
        val srv = n("srv", n("listen"), iff)
        assertEquals(listOf(ret, n("return")), srv.all("return"))
        assertEquals(listOf(iff), srv.all("if"))
        assertEquals(listOf(listOf("listen"), null, null), listOf(srv.first("listen"), srv.first("return"), ret.first("if")))
    }
}
