package com.altatix.codemap.fileview.plist

import kotlin.test.*

class PlistValueTest {
    @Test
    fun at() {
        val a = PlistValue("string", 2, "a")
        val dict = PlistValue("dict", 1, children = listOf("k" to a, "k" to PlistValue("string", 3, "b")))
        assertEquals(a, dict.at("k"))
        assertNull(dict.at("z"))
    }
}
