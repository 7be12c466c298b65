package com.altatix.projectmodel.go

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class GoModTest {
    @Test
    fun `reads block and one-line directives without comments`() {
        val mod = GoMod("module example.com/m // main\n\nrequire (\n\ta v1 // indirect\n\t// b v0\n\tb v2\n)\n" +
            "require c v3\nreplace (\n\td => ../d\n)\nreplace e => ../e\n")
        assertEquals("example.com/m", mod.modulePath())
        assertEquals(listOf(listOf("a", "v1"), listOf("b", "v2"), listOf("c", "v3")), mod.directives("require").map { it.words })
        assertEquals(listOf(listOf("d", "=>", "../d"), listOf("e", "=>", "../e")), mod.directives("replace").map { it.words })
    }
}
