package com.altatix.codemap

import kotlin.collections.Grouping

/** Groups links by their `to` end. */
class LinkToGrouping(private val links: Iterable<MapLink>) : Grouping<MapLink, String> {
    override fun sourceIterator() = links.iterator()
    /**
     * Grouping by the target end means eachCount() yields incoming links per target.
     */
    override fun keyOf(element: MapLink) = element.to
}
