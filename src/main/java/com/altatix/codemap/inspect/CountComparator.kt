/*
 * Orders map entries by their Int value, largest first; equal values compare as zero.
 */
package com.altatix.codemap.inspect

class CountComparator<T> : Comparator<Map.Entry<*, Int>> {
    override fun compare(a: Map.Entry<*, Int>, b: Map.Entry<*, Int>): Int =
        compareValues(b.value, a.value)
}
