package com.altatix.codemap.overview

/**
 * A single config setting, with the file and line where it's read.
 */
public data class ConfigSetting(
    val name: String,
    val file: String,
    val line: Int,
    val note: String? = null,
    val required: Boolean = true,
    val example: Boolean = false,
)
