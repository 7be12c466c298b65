/*
 * Records a key name and its line; note defaults to null and optional to false.
 */
package com.altatix.codemap.overview.parse

internal data class EnvKey(
    val name: String,
    val line: Int,
    val note: String? = null,
    val optional: Boolean = false,
)
