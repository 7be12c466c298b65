package com.altatix.codemap

import kotlin.comparisons.compareValues

/**
 * Sorts links by calls, highest first, by comparing b against a.
 */
class LinkCallsDescending<T> : Comparator<MapLink> {
    override fun compare(a: MapLink, b: MapLink): Int {
        return compareValues(b.calls, a.calls);
    }
}
