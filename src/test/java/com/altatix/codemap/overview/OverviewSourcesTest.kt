/*
 * Checks the three path filters built from a NameFilter, and two comparators that order paths by
 * slash count.
 */
package com.altatix.codemap.overview

import app.codemap.NameFilter
import com.altatix.codemap.overview.OverviewSources.*
import kotlin.test.Test
import kotlin.test.assertEquals

class OverviewSourcesTest {
    @Test
    fun filtersAndOrders() {
        val filter = NameFilter(listOf("*.kt", "Make*"), listOf("gen"))
        val paths = listOf("src/gen/A.kt", "src/A.md", "Makefile", "gen.kt")
        assertEquals(listOf("Makefile", "gen.kt"), paths.filter(AcceptsFilterFunction(filter)))
        assertEquals(listOf("src/A.md", "Makefile", "gen.kt"), paths.filter(SelectsFilterFunction(filter)))
        assertEquals(listOf("src/gen/A.kt", "Makefile", "gen.kt"), paths.filter(MatchesFilterFunction(filter)))
        val nested = listOf("b/c/d", "x/y", "a/b", "z")
        assertEquals(listOf("z", "a/b", "x/y", "b/c/d"), nested.sortedWith(NameFallbackComparator(SlashCountOrderComparator())))
        // Without a name fallback, equal paths keep their input order, since sortedWith is stable.
        assertEquals(listOf("z", "x/y", "a/b", "b/c/d"), nested.sortedWith(SlashCountFallbackComparator(compareBy { it.length })))
    }
}
