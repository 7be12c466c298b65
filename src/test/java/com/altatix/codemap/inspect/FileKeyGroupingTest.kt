/*
 * Checks that FileKeyGrouping counts files per folder, with top-level files under the empty key.
 */
package com.altatix.codemap.inspect

import com.altatix.codemap.CodeMap
import com.altatix.codemap.mapFile
import kotlin.test.Test
import kotlin.test.assertEquals

class FileKeyGroupingTest {
    @Test
    fun countsFilesPerFolder() {
        val files = listOf("b/X.kt", "a/Y.kt", "b/Z.kt", "c/W.kt", "Top.kt").map { mapFile(it) }
        val counts = FileKeyGrouping(files, CodeMap(emptyMap(), emptyList(), "p", "r")).eachCount()
        // Sorted by count descending and ties by key, so the empty key comes before a.
        assertEquals(listOf("b" to 2, "" to 1, "a" to 1, "c" to 1),
            counts.entries.sortedWith(ValueTieBreakComparator<String, Int>(Comparator(CountComparator<String>()::compare))).map { it.key to it.value })
    }
}
