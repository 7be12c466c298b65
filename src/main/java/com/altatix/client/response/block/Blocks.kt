/*
 * Holds an aggregated graph edge with its count and kind, and an empty ListRow class.
 */
package com.altatix.client.response.block

data class GraphBlockEdge(val from: String, val to: String, val count: Int, val kind: String)

class ListRow
