/*
 * Adapts the files into a Kotlin Grouping keyed by map.folderOf, so each aggregation such as
 * eachCount walks the files again.
 */
package com.altatix.codemap.inspect

import com.altatix.codemap.CodeMap
import com.altatix.codemap.MapFile

class FileKeyGrouping(
    private val files: Iterable<MapFile>,
    private val map: CodeMap,
) : Grouping<MapFile, String> {
    override fun sourceIterator(): Iterator<MapFile> = files.iterator()

    override fun keyOf(element: MapFile): String = map.folderOf(element)
}
