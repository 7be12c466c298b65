package com.altatix.codemap.inspect.focus

import com.altatix.client.response.block.ListRow

/**
 * One focusable item on a Page, identified by [section] + [id]. [label] is its text, [detail] an
 * optional extra line, [file]/[line] the optional source location and [row] an optional rich row.
 */
data class PageItem(
    val section: String,
    val id: String,
    val label: String,
    val detail: String? = null,
    val file: String? = null,
    val line: Int? = null,
    val row: ListRow? = null,
)
