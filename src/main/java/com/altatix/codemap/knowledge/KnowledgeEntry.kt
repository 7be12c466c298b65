package com.altatix.codemap.knowledge

import com.altatix.codemap.SummaryStatement

/**
 * A knowledge-bank entry.
 */
data class KnowledgeEntry(
    val id: String = "",
    val kind: String = "concept",
    val title: String = "",
    val scope: String = "",
    val origin: String = "ai",
    val aliases: List<String> = emptyList(),
    val related: List<String> = emptyList(),
    val anchors: List<Anchor> = emptyList(),
    val footprint: List<String> = emptyList(),
    val statements: List<SummaryStatement> = emptyList(),
    val model: String? = null,
    val updated: String = "",
    val hidden: Boolean = false,
    val source: String? = null,
)
