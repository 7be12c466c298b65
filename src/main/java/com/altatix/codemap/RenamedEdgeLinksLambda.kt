/*
 * Builds links from flow edges via CodeMap.linksFromEdges, with a lookup in mapping as renamer.
 */
package com.altatix.codemap

import com.altatix.client.response.FlowEdge
import com.altatix.client.response.FlowNode
import kotlinx.coroutines.CoroutineScope

class RenamedEdgeLinksLambda(
    private val edges: List<FlowEdge>,
    private val nodes: Map<String, FlowNode>,
    private val included: Set<String>,
    private val mapping: Map<String, String>,
) {
    suspend fun runSuspend(scope: CoroutineScope): List<MapLink> {
        return CodeMap.linksFromEdges(edges, nodes, included) { s -> lookupName(mapping, s) };
    }

    /**
     * Returns null for a name missing from the map; linksFromEdges decides how that is handled.
     */
    private fun lookupName(map: Map<String, String>, s: String): String? {
        return map[s];
    }
}
