package com.altatix.codemap

import kotlin.comparisons.compareValues

/**
 * Orders lists longest first by comparing b's size against a's.
 */
class ListSizeDescending<T> : Comparator<List<T>> {
    override fun compare(a: List<T>, b: List<T>): Int {
        return compareValues(b.size, a.size);
    }
}
