/*
 * Holds one finding; each field defaults to empty, so no argument is required.
 */
package com.altatix.codemap

data class StoredFinding(
    val topic: String = "",
    val title: String = "",
    val here: String = "",
    val why: String = "",
    val evidence: List<SummaryEvidence> = emptyList(),
)
