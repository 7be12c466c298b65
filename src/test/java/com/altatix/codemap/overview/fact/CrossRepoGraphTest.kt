package com.altatix.codemap.overview.fact

import kotlin.test.*

class CrossRepoGraphTest {
    @Test
    fun empty() = assertEquals(emptyList(), CrossRepoGraph.EMPTY.dependenciesOf("a") + CrossRepoGraph.EMPTY.dependentsOf("a"))
}
