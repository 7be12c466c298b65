package com.altatix.codemap

import kotlin.comparisons.compareValues

/**
 * Orders lists longest first, using the same size rule as ListSizeDescending.
 */
class ListSizeDescendingAlt<T> : Comparator<List<T>> {
    override fun compare(a: List<T>, b: List<T>): Int {
        return compareValues(b.size, a.size);
    }
}
