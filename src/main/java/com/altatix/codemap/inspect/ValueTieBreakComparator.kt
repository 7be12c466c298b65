/*
 * Orders map entries with byValue first and falls back to ascending key on ties, which gives a
 * fixed order whenever the keys are distinct.
 */
package com.altatix.codemap.inspect

class ValueTieBreakComparator<K : Comparable<K>, V>(
    private val byValue: Comparator<Map.Entry<K, V>>,
) : Comparator<Map.Entry<K, V>> {
    override fun compare(a: Map.Entry<K, V>, b: Map.Entry<K, V>): Int {
        val primary = byValue.compare(a, b)

        return if (primary != 0) {
            primary
        } else {
            compareValues(a.key, b.key)
        }
    }
}
