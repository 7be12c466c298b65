package com.altatix.codemap.health

/**
 * A reviewer ruling on one card: verdict, optional note/location, snapshotted
 * [evidence], and optional attribution.
 */
data class StoredRuling(
    val card: String,
    val verdict: String,
    val note: String?,
    val file: String?,
    val line: Int?,
    val evidence: String,
    val by: String?,
    val at: Long,
)
