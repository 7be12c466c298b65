/*
 * Checks the key, registry link and label that Dependency derives for Maven, Swift and an unknown
 * ecosystem.
 */
package com.altatix.codemap.inspect.references

import kotlin.test.*

class DependencyTest {
    @Test
    fun rules() {
        val deps = listOf("maven" to "o:a", "swift" to "https://g/n.git", "swift" to "n", "x" to "y")
        // A Swift git URL loses .git, a bare Swift name becomes a package index search, and an
        // unknown ecosystem falls back to the crates registry.
        assertEquals(
            listOf("maven:o:a https://central.sonatype.com/artifact/o/a a", "swift:https://g/n.git https://g/n n",
                "swift:n https://swiftpackageindex.com/search?query=n n", "x:y https://crates.io/crates/y y"),
            deps.map { Dependency(it.first, it.second, null, "f").run { "$key $registry $label" } },
        )
    }
}
