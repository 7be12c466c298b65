/*
 * Sorts Int-valued map entries by descending value and ignores their keys.
 */
package com.altatix.codemap.inspect

class ValueComparator<T> : Comparator<Map.Entry<*, Int>> {
    override fun compare(a: Map.Entry<*, Int>, b: Map.Entry<*, Int>): Int =
        compareValues(b.value, a.value)
}
