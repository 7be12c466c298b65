/*
 * Orders symbols by their score in the map, highest first; an id missing from the map counts as
 * zero.
 */
package com.altatix.codemap.insight

import com.altatix.client.response.SymbolResponse

internal class ScoreComparator(private val scores: Map<String, Int>) : Comparator<SymbolResponse> {
    override fun compare(a: SymbolResponse, b: SymbolResponse): Int =
        compareValues(scores[b.id] ?: 0, scores[a.id] ?: 0)
}
