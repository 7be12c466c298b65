package app.codemap

import com.altatix.codemap.CodeMap
import com.altatix.codemap.StoredSummary
import com.altatix.codemap.inspect.focus.PageItem
import com.altatix.codemap.inspect.linkItem

/** The inspection report of one file of the map. */
internal class SummaryRunner(
    private val map: CodeMap,
    private val summaryEntries: List<StoredSummary>,
    private val fileFilter: NameFilter,
    private val opencodeAvailable: Boolean,
    private val fetchSummary: (String) -> StoredSummary,
    private val ignoreRules: List<String>,
) {
    /** Kind `links`: the links from or to the file whose other end is listed; `findings`: the findings stored for it. */
    fun inspect(file: String, kind: String): List<PageItem> = when (kind) {
        "links" -> map.links
            .filter { (it.from == file || it.to == file) && fileFilter.lists(if (it.from == file) it.to else it.from, ignoreRules) }
            .map(::linkItem)
        "findings" -> summaryEntries.firstOrNull { it.path == file }?.findings.orEmpty()
            .mapIndexed { i, f -> PageItem(section = "findings", id = "$i", label = f.title, detail = f.why, file = file) }
        else -> emptyList()
    }

    /** The stored summary of the file. */
    fun summarize(file: String): StoredSummary = fetchSummary(file)
}
