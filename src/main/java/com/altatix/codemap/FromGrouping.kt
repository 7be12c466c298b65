package com.altatix.codemap

import kotlin.collections.Grouping

/**
 * Keys each link by its from name so Grouping operations aggregate links per source name.
 */
class FromGrouping(private val links: Iterable<MapLink>) : Grouping<MapLink, String> {
    override fun sourceIterator(): Iterator<MapLink> {
        return links.iterator();
    }

    override fun keyOf(element: MapLink): String {
        return element.from;
    }
}
