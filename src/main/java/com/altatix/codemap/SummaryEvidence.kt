package com.altatix.codemap

/** A file:line anchor backing a summary statement, with an optional name and hash. */
data class SummaryEvidence(
    val file: String = "",
    val startLine: Int = 0,
    val endLine: Int = 0,
    val name: String? = null,
    val hash: String? = null,
)
