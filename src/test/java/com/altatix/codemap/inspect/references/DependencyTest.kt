package com.altatix.codemap.inspect.references

import kotlin.test.*

class DependencyTest {
    @Test
    fun keyRegistryLabel() {
        fun d(e: String, n: String) = Dependency(e, n, null, "f").let { listOf(it.key, it.registry, it.label) }
        assertEquals(listOf("npm:react", "https://www.npmjs.com/package/react", "react"), d("npm", "react"))
        assertEquals(listOf("maven:org.a:b-c", "https://central.sonatype.com/artifact/org.a/b-c", "b-c"), d("maven", "org.a:b-c"))
        assertEquals(listOf("maven:x", "https://central.sonatype.com/artifact/x/x", "x"), d("maven", "x"))
        assertEquals("https://github.com/o/nio", d("swift", "https://github.com/o/nio.git")[1])
        assertEquals("nio", d("swift", "https://github.com/o/nio.git")[2])
        assertEquals("https://swiftpackageindex.com/search?query=nio", d("swift", "nio")[1])
        assertEquals("https://crates.io/crates/serde", d("cargo", "serde")[1])
    }
}
