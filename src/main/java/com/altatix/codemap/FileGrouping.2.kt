package com.altatix.codemap

import kotlin.collections.Grouping

// Groups map files by the key the owning CodeMap computes for each file.
internal class FileGrouping(
    private val files: Iterable<MapFile>,
    private val map: CodeMap,
) : Grouping<MapFile, String> {
    /**
     * The map recomputes each file's key on every grouping operation; equal keys share a group.
     */
    override fun keyOf(element: MapFile): String = map.fileKey(element)
    override fun sourceIterator(): Iterator<MapFile> = files.iterator()
}
