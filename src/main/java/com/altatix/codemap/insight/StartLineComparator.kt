/*
 * Orders symbols by ascending start line; equal start lines compare as equal.
 */
package com.altatix.codemap.insight

import com.altatix.client.response.SymbolResponse

internal class StartLineComparator : Comparator<SymbolResponse> {
    override fun compare(a: SymbolResponse, b: SymbolResponse): Int =
        compareValues(a.startLine, b.startLine)
}
