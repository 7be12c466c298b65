package com.altatix.codemap.fileview

import kotlin.test.*

class NginxDirectiveTest {
    @Test
    fun allAndFirst() {
        fun n(name: String, vararg a: String, block: List<NginxDirective>? = null) = NginxDirective(name, a.toList(), 1, block)
        val ret = n("return", "301")
        val iff = n("if", "(\$x)", block = listOf(ret, n("if", block = listOf(n("return", "302")))))
        val server = n("server", block = listOf(n("listen", "80"), iff, n("listen", "443")))
        assertEquals(listOf(ret, n("return", "302")), server.all("return"))
        assertEquals(listOf(iff), server.all("if"))
        assertEquals(listOf("80"), server.first("listen"))
        assertNull(server.first("return"))
        assertEquals(emptyList(), ret.all("return"))
        assertNull(ret.first("return"))
    }
}
