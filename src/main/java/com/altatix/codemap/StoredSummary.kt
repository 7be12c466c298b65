package com.altatix.codemap

/**
 * The stored `what`/`how`/`aware` summary for one codemap path: a file, or a folder.
 * [path] is the file path or directory prefix. [hash] is the content hash the summary was made
 * from. [findings] is empty unless findings were stored.
 */
data class StoredSummary(
    val path: String,
    val folder: Boolean,
    val hash: String,
    val what: List<SummaryStatement>,
    val how: List<SummaryStatement>,
    val aware: List<SummaryStatement>,
    val model: String,
    val findings: List<StoredFinding> = emptyList(),
) {
    /** True when none of `what`, `how` and `aware` holds a statement. */
    val empty: Boolean get() = what.isEmpty() && how.isEmpty() && aware.isEmpty()
}
