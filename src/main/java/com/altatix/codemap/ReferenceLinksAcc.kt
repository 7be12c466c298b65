/*
 * Mutable holder for a count, a confidence label and example call sites, all changeable after
 * construction.
 */
package com.altatix.codemap

import com.altatix.client.response.MapCallSite

internal data class ReferenceLinksAcc(
    var count: Int = 0,
    var confidence: String = "",
    val examples: MutableList<MapCallSite> = mutableListOf(),
) {
    /**
     * Also prints as Acc, so its output looks like LinksAcc's apart from the count field.
     */
    override fun toString(): String = "Acc(count=$count, confidence=$confidence, examples=$examples)"
}
