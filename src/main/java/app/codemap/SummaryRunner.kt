package app.codemap

import com.altatix.codemap.CodeMap
import com.altatix.codemap.StoredSummary
import com.altatix.codemap.inspect.focus.PageItem

/** The inspection report of one file of the map. */
internal class SummaryRunner(
    private val map: CodeMap,
    private val summaryEntries: List<StoredSummary>,
    private val fileFilter: NameFilter,
    private val opencodeAvailable: Boolean,
    private val fetchSummary: (String) -> StoredSummary,
    private val ignoreRules: List<String>,
) {
    fun inspect(file: String, kind: String): List<PageItem> = TODO()

    fun summarize(file: String): StoredSummary = TODO()
}
