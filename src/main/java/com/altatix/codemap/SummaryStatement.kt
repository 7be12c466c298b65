package com.altatix.codemap

/** One summary claim plus its file:line evidence anchors. */
data class SummaryStatement(
    val text: String = "",
    val evidence: List<SummaryEvidence> = emptyList(),
)
