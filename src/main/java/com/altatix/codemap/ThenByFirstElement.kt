/*
 * Orders by inner, breaking ties by first element ascending.
 */
package com.altatix.codemap

import kotlin.collections.first
import kotlin.comparisons.compareValues

class ThenByFirstElement<T : Comparable<T>>(private val inner: Comparator<List<T>>) : Comparator<List<T>> {
    override fun compare(a: List<T>, b: List<T>): Int {
        val first = inner.compare(a, b);
        if (first != 0) return first;
        // Tied lists must be non-empty, since first() throws on empty.
        return compareValues(a.first(), b.first());
    }
}
