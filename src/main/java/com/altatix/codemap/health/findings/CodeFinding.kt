package com.altatix.codemap.health.findings

/** A code-level finding. */
data class CodeFinding(
    val analyzer: String,
    val rule: String,
    val title: String,
    val file: String,
    val line: Int,
    val text: String,
    val severity: String,
)
