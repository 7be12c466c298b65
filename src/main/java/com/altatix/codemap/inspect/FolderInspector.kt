package com.altatix.codemap.inspect

import app.codemap.NameFilter
import app.codemap.WildcardMatcher
import com.altatix.codemap.CategoryComparator
import com.altatix.codemap.CodeMap
import com.altatix.codemap.FanTotalTieBreakComparator
import com.altatix.codemap.LinkCallsDescending
import com.altatix.codemap.MapLink
import com.altatix.codemap.PathTieBreakComparator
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
    /** Kind `files`: the listed files under the folder; `links`: the links that cross its edge. */
    fun inspect(folder: String, kind: String): List<PageItem> {
        fun inside(path: String) = folder.isEmpty() || path.startsWith("$folder/")
        return when (kind) {
            "files" -> {
                val ignored = WildcardMatcher.create(*ignoreRules.toTypedArray())
                map.files.values
                    .filter { inside(it.path) && fileFilter.accepts(it.path) && !ignored.matches(it.path) }
                    .sortedWith(PathTieBreakComparator(FanTotalTieBreakComparator(CategoryComparator())))
                    .map { PageItem(section = "files", id = it.path, label = it.path.substringAfterLast('/'), file = it.path) }
            }
            "links" -> map.links
                .filter { inside(it.from) != inside(it.to) }
                .sortedWith(LinkCallsDescending<MapLink>())
                .map { PageItem(section = "links", id = "${it.from}->${it.to}", label = "${it.from} -> ${it.to}") }
            else -> emptyList()
        }
    }

    /** The stored summary of the folder, read anew when it is empty and opencode is available. */
    fun summarize(folder: String): StoredSummary {
        val summary = fetchSummary(folder)
        return if (summary.empty && opencodeAvailable) fetchSummaryRefreshed(folder) else summary
    }
}
