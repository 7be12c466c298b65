/*
 * Mutable holder for a call count, a confidence label and example call sites, all changeable after
 * construction.
 */
package com.altatix.codemap

import com.altatix.client.response.MapCallSite

internal data class LinksAcc(
    var calls: Int = 0,
    var confidence: String = "",
    val examples: MutableList<MapCallSite> = mutableListOf(),
) {
    /**
     * Prints under the name Acc, not the class name.
     */
    override fun toString(): String = "Acc(calls=$calls, confidence=$confidence, examples=$examples)"
}
