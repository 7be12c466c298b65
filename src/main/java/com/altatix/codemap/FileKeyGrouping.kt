package com.altatix.codemap

import kotlin.collections.Grouping

/** Groups files by the key the map gives each of them. */
class FileKeyGrouping(
    private val files: Iterable<MapFile>,
    private val map: CodeMap,
) : Grouping<MapFile, String> {
    override fun sourceIterator() = files.iterator()
    /**
     * The key is recomputed for each element on every grouping operation.
     */
    override fun keyOf(element: MapFile) = map.groupKeyOf(element)
}
