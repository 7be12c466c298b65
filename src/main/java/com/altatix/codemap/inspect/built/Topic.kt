package com.altatix.codemap.inspect.built

/**
 * A CONCRETE, project-specific question worth investigating.
 */
data class Topic(
    val id: String,
    /** broad area this topic covers */
    val domain: String,
    /** the concrete question */
    val title: String,
    /** why answering this matters for the codebase. */
    val why: String,
)
