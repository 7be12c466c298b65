package com.altatix.codemap.health

import com.altatix.client.response.HealthResponse

/** A validated HealthResponse with the number of kept cards. */
data class HealthValidated(
    val health: HealthResponse,
    val kept: Int,
    /** The refs of the cards that were dropped. */
    val skipped: List<String>,
)
