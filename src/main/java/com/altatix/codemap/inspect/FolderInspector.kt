package com.altatix.codemap.inspect

import app.codemap.NameFilter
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
    /** Kind `files`: the listed files under the folder; `links`: the links that cross its edge to a listed file. */
    fun inspect(folder: String, kind: String): List<PageItem> {
        fun inside(path: String) = folder.isEmpty() || path.startsWith("$folder/")
        return when (kind) {
            "files" -> map.files.values
                .filter { inside(it.path) && fileFilter.lists(it.path, ignoreRules) }
                .sortedWith(PathTieBreakComparator(FanTotalTieBreakComparator(CategoryComparator())))
                .map { PageItem(section = "files", id = it.path, label = it.path.substringAfterLast('/'), file = it.path) }
            "links" -> map.links
                .filter { inside(it.from) != inside(it.to) && fileFilter.lists(if (inside(it.from)) it.to else it.from, ignoreRules) }
                .sortedWith(LinkCallsDescending<MapLink>())
                .map(::linkItem)
            else -> emptyList()
        }
    }

    /** The stored summary of the folder, read anew when it is empty and opencode is available. */
    fun summarize(folder: String): StoredSummary {
        val summary = fetchSummary(folder)
        return if (summary.empty && opencodeAvailable) fetchSummaryRefreshed(folder) else summary
    }
}

/** A link as a page item; one pair of files can have a call link and a reference link, so its kind tells them apart. */
internal fun linkItem(link: MapLink): PageItem =
    PageItem(section = "links", id = "${link.from}->${link.to}:${link.kind}", label = "${link.from} -> ${link.to} (${link.kind})")
