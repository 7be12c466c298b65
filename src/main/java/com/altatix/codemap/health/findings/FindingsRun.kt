package com.altatix.codemap.health.findings

/** One code-findings pass result. */
data class FindingsRun(
    val findings: List<CodeFinding>,
    val analyzers: List<String>,
    val files: Int,
    val read: Int,
    val failed: List<String>,
    val notes: List<String>,
)
