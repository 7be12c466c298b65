package com.altatix.codemap.inspect.built

import com.altatix.codemap.SummaryEvidence

/**
 * A codebase-specific insight: what a concrete topic resolves to HERE, with evidence.
 */
data class Finding(
    val topic: Topic,
    val title: String,
    val here: String,
    /** why this codebase uses it this way. */
    val why: String,
    val evidence: List<SummaryEvidence>,
    val source: String,
)
