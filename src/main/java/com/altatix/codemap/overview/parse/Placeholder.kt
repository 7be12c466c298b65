package com.altatix.codemap.overview.parse

/** One placeholder: its [name], the [line] it is on, and whether it is [optional]. */
data class Placeholder(val name: String, val line: Int, val optional: Boolean)
