/*
 * Tallies one target: a mutable uses count and an insertion-ordered file set that holds no
 * duplicates.
 */
package com.altatix.codemap.inspect

data class SurfaceTarget(
    val id: String,
    val label: String,
    var uses: Int = 0,
    val files: MutableSet<String> = linkedSetOf(),
)
