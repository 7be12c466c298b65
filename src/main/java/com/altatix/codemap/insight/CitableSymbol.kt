package com.altatix.codemap.insight

/**
 * Symbol that can be cited: its name, the file that defines it and the line range it covers.
 *
 * @property name Name of the symbol.
 * @property file File that defines the symbol.
 * @property startLine First line of the definition.
 * @property endLine Last line of the definition.
 */
data class CitableSymbol(
    val name: String,
    val file: String,
    val startLine: Int,
    val endLine: Int,
)
