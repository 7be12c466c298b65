/*
 * Holds the base, ports and start values, plus the line numbers for base and start.
 */
package com.altatix.codemap.overview.parse

internal data class DockerImage(
    val base: String?,
    val baseLine: Int,
    val ports: List<String>,
    val start: String?,
    val startLine: Int?,
)
