package com.altatix.client.response

import com.altatix.codemap.StoredSummary
import com.altatix.codemap.inspect.focus.PageItem

data class FlowNode(val name: String, val file: String, val line: Int)

/** A call between two flow nodes; the ends are keys of the nodes map. */
data class FlowEdge(val from: String, val to: String, val line: Int, val confidence: String)

/** A reference from one file to a type of another. */
data class TypeLink(val from: String, val to: String, val name: String, val line: Int, val confidence: String)

data class MapCallSite(val file: String, val line: Int, val name: String)

data class SymbolResponse(val id: String, val name: String, val callable: Boolean, val startLine: Int, val endLine: Int)

data class InspectResponse(
    val path: String,
    val folder: Boolean,
    val kind: String,
    val revision: String,
    val items: List<PageItem>,
    val summary: StoredSummary?,
    val reportDiagnostics: Boolean,
)

class HealthResponse

class KnowledgeEvidence
