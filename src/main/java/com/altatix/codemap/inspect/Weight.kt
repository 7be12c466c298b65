/*
 * Holds call and reference counts that add field by field and convert into a single graph edge.
 */
package com.altatix.codemap.inspect

import com.altatix.client.response.block.GraphBlockEdge

data class Weight(
    val calls: Int,
    val references: Int,
) {
    operator fun plus(other: Weight): Weight = Weight(
        calls + other.calls,
        references + other.references,
    )

    // Emit calls if any call edges existed, otherwise use references
    fun edge(ends: Pair<String, String>): GraphBlockEdge = when {
        // Any positive call count drops the references: Weight(2, 7) yields 2 with "calls", and
        // Weight(0, 7) yields 7 with "references".
        calls > 0 -> GraphBlockEdge(ends.first, ends.second, calls, "calls")
        else -> GraphBlockEdge(ends.first, ends.second, references, "references")
    }
}
