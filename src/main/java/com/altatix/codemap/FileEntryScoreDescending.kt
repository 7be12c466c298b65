/*
 * Sorts files by entryScore, highest first, by comparing b against a.
 */
package com.altatix.codemap

import kotlin.comparisons.compareValues

class FileEntryScoreDescending<T> : Comparator<MapFile> {
    override fun compare(a: MapFile, b: MapFile): Int {
        return compareValues(b.entryScore, a.entryScore);
    }
}
