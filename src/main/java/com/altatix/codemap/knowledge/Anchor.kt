package com.altatix.codemap.knowledge

/** A single code evidence reference. */
data class Anchor(
    val path: String = "",
    val start: Int = 1,
    val end: Int = 1,
    val name: String? = null,
    val hash: String? = null,
)
