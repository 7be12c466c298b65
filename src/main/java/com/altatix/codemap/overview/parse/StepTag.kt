package com.altatix.codemap.overview.parse

/**
 * A pipeline stage a rule recognised, by its id, with a display name and an optional icon.
 */
data class StepTag(
    val id: String,
    val name: String,
    val icon: String?,
    val deploys: Boolean = false,
)
