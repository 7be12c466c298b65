/*
 * Holds one file's code-map metrics; fanIn, fanOut and entryScore default to zero, while depth and
 * cluster default to null.
 */
package com.altatix.codemap

data class MapFile(
    val path: String,
    val language: String?,
    val lines: Int,
    val hash: String?,
    val category: String,
    val module: String,
    val pathLayer: String,
    val symbols: Int,
    val fanIn: Int = 0,
    val fanOut: Int = 0,
    val entryScore: Int = 0,
    val depth: Int? = null,
    val cluster: Int? = null,
)
