/*
 * Uses the inner comparator, falling back to fanOut, highest first, only when inner returns zero.
 */
package com.altatix.codemap

import kotlin.comparisons.compareValues

class ThenByFanOut<T>(private val inner: Comparator<MapFile>) : Comparator<MapFile> {
    override fun compare(a: MapFile, b: MapFile): Int {
        val first = inner.compare(a, b);
        if (first != 0) return first;
        return compareValues(b.fanOut, a.fanOut);
    }
}
