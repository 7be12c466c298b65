/*
 * Sorts entries holding file collections by their summed lines, largest first, so 10+5=15 comes
 * before 12; each comparison computes the sums again.
 */
package com.altatix.codemap.inspect

import com.altatix.codemap.MapFile

class LineCountComparator<T> : Comparator<Map.Entry<*, Iterable<MapFile>>> {
    override fun compare(
        a: Map.Entry<*, Iterable<MapFile>>,
        b: Map.Entry<*, Iterable<MapFile>>,
    ): Int =
        compareValues(
            b.value.sumOf { it.lines },
            a.value.sumOf { it.lines },
        )
}
