package com.altatix.codemap

import kotlin.comparisons.compareValues

/** Orders files by category: `code` first, everything else next, `test` last. */
class CategoryComparator : Comparator<MapFile> {
    /**
     * Ranks are code 0, anything else 1, test 2. Matching is exact and case-sensitive. Files in
     * the same category compare as 0.
     */
    override fun compare(a: MapFile, b: MapFile): Int =
        compareValues(
            when (a.category) {
                "code" -> 0
                "test" -> 2
                else -> 1
            },
            when (b.category) {
                "code" -> 0
                "test" -> 2
                else -> 1
            },
        )
}
