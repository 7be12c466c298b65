package com.altatix.codemap.overview

/** A public HTTP entry point declared by the service. */
public data class OverviewEndpoint(
    val app: String,
    val method: String,
    val path: String,
    val framework: String,
    val file: String,
    val line: Int,
)
