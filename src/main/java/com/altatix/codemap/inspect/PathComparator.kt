/*
 * Orders MapFiles in ascending order by the natural ordering of their paths.
 */
package com.altatix.codemap.inspect

import com.altatix.codemap.MapFile

class PathComparator<T> : Comparator<MapFile> {
    override fun compare(a: MapFile, b: MapFile): Int = compareValues(a.path, b.path)
}
