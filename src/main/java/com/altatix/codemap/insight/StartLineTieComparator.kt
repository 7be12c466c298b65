/*
 * Orders symbols by a base comparator and, only where that ties, by the earlier start line.
 */
package com.altatix.codemap.insight

import com.altatix.client.response.SymbolResponse

internal class StartLineTieComparator(private val base: Comparator<SymbolResponse>) : Comparator<SymbolResponse> {
    override fun compare(a: SymbolResponse, b: SymbolResponse): Int {
        val primary = base.compare(a, b)
        return if (primary != 0) primary else compareValues(a.startLine, b.startLine)
    }
}
