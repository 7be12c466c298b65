/*
 * Holds a field string together with its Origin and a by string.
 */
package com.altatix.codemap.overview.line

internal data class Line(
    val field: String,
    val origin: Origin,
    val by: String,
)
