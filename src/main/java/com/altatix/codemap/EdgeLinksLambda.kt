package com.altatix.codemap

import com.altatix.client.response.FlowEdge
import com.altatix.client.response.FlowNode
import kotlinx.coroutines.CoroutineScope

class EdgeLinksLambda(
    private val edges: List<FlowEdge>,
    private val nodes: Map<String, FlowNode>,
    private val included: Set<String>,
) {
    suspend fun runSuspend(scope: CoroutineScope): List<MapLink> {
        // Names pass through unchanged; RenamedEdgeLinksLambda makes the same call but renames them
        // through a map.
        return CodeMap.linksFromEdges(edges, nodes, included) { s -> identity(s) };
    }

    private fun identity(s: String): String {
        return s;
    }
}
