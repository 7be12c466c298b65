package com.altatix.codemap.fileview.plist

import kotlin.test.*

class PlistValueTest {
    @Test
    fun at() {
        val a = PlistValue("s", 2, "a")
        val d = PlistValue("d", 1, children = listOf("k" to a, "k" to a.copy(text = "b")))
        assertEquals(listOf(a, null), listOf("k", "z").map(d::at))
    }
}
