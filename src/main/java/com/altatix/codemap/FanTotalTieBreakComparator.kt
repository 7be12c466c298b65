package com.altatix.codemap

import kotlin.comparisons.compareValues

/** Falls back to descending fan-in plus fan-out when the base comparator ties. */
class FanTotalTieBreakComparator(private val base: Comparator<MapFile>) : Comparator<MapFile> {
    /**
     * The arguments are swapped to make the order descending, so a total of 7 sorts before 3.
     */
    override fun compare(a: MapFile, b: MapFile) =
        base.compare(a, b).takeIf { it != 0 } ?: compareValues(b.fanIn + b.fanOut, a.fanIn + a.fanOut)
}
