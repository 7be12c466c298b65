package com.altatix.codemap.inspect

import app.codemap.NameFilter
import com.altatix.codemap.CodeMap
import com.altatix.codemap.StoredSummary
import com.altatix.codemap.inspect.focus.PageItem

/** The inspection report of a folder of the map. */
internal class FolderInspector(
    private val map: CodeMap,
    private val fileFilter: NameFilter,
    private val opencodeAvailable: Boolean,
    private val fetchSummaryRefreshed: (String) -> StoredSummary,
    private val fetchSummary: (String) -> StoredSummary,
    private val ignoreRules: List<String>,
) {
    fun inspect(folder: String, kind: String): List<PageItem> = TODO()

    fun summarize(folder: String): StoredSummary = TODO()
}
