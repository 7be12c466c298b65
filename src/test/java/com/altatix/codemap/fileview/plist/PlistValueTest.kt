/*
 * Checks that PlistValue.at looks up a dictionary child by key, taking the first of duplicate keys
 * and null for a missing key.
 */
package com.altatix.codemap.fileview.plist

import kotlin.test.*

class PlistValueTest {
    @Test
    fun at() {
        val string = PlistValue("s", 2, "a")
        val dictionary = PlistValue("d", 1, children = listOf("k" to string, "k" to string.copy(text = "b")))
        assertEquals(listOf(string, null), listOf("k", "z").map(dictionary::at))
    }
}
