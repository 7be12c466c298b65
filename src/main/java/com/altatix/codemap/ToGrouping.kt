/*
 * Keys each link by its to name so Grouping operations aggregate links per target name.
 */
package com.altatix.codemap

import kotlin.collections.Grouping

class ToGrouping(private val links: Iterable<MapLink>) : Grouping<MapLink, String> {
    override fun sourceIterator(): Iterator<MapLink> {
        return links.iterator();
    }

    override fun keyOf(element: MapLink): String {
        return element.to;
    }
}
