package com.altatix.codemap

/**
 * The stored insight for one file: a short `summary`, tags, an optional `complexity` and an
 * optional `note`, with the [model] and [promptVersion] that produced it.
 * [path] is the file; [hash] is that file's hash.
 */
data class StoredInsight(
    val path: String,
    val hash: String,
    val summary: String,
    val tags: List<String>,
    val complexity: String?,
    val note: String?,
    val model: String,
    val promptVersion: Int,
)
