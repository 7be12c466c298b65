/*
 * Orders symbols by a base comparator, falling back to putting the longer line span first.
 */
package com.altatix.codemap.insight

import com.altatix.client.response.SymbolResponse

internal class LengthTieComparator(private val base: Comparator<SymbolResponse>) : Comparator<SymbolResponse> {
    override fun compare(a: SymbolResponse, b: SymbolResponse): Int {
        val primary = base.compare(a, b)
        // The arguments are swapped, so the larger endLine minus startLine sorts earlier.
        return if (primary != 0) primary else compareValues(b.endLine - b.startLine, a.endLine - a.startLine)
    }
}
