package com.altatix.codemap

import kotlin.collections.Grouping

/** Groups links by their `from` end. */
class LinkFromGrouping(private val links: Iterable<MapLink>) : Grouping<MapLink, String> {
    override fun sourceIterator() = links.iterator()
    /**
     * Grouping by the source end means eachCount() yields outgoing links per source.
     */
    override fun keyOf(element: MapLink) = element.from
}
