package com.altatix.codemap

import kotlin.comparisons.compareValues

/** Falls back to ordering by path when the base comparator ties. */
class PathTieBreakComparator(private val base: Comparator<MapFile>) : Comparator<MapFile> {
    /**
     * The path is consulted only when base returns exactly 0. String order is case-sensitive, so
     * "B" sorts before "a".
     */
    override fun compare(a: MapFile, b: MapFile) = base.compare(a, b).takeIf { it != 0 } ?: compareValues(a.path, b.path)
}
