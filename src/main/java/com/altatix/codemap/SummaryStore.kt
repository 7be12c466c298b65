package com.altatix.codemap

import com.altatix.client.Json
import java.nio.file.Files
import java.nio.file.Path
import tools.jackson.module.kotlin.readValue

/** The summaries saved for each project in `<dir>/<projectKey>/summaries.json`. */
class SummaryStore(private val dir: Path) {
    private val cache = HashMap<String, List<StoredSummary>>()

    /** The summary saved for [path], read anew when [refresh]; an empty one when none is saved. */
    fun summaryFor(projectKey: String, path: String, refresh: Boolean): StoredSummary =
        load(projectKey, refresh).firstOrNull { it.path == path }
            ?: StoredSummary(path, false, "", emptyList(), emptyList(), emptyList(), "")

    /** All the summaries saved for the project. */
    fun entriesFor(projectKey: String): List<StoredSummary> = load(projectKey, false)

    private fun load(projectKey: String, refresh: Boolean): List<StoredSummary> {
        if (!refresh) cache[projectKey]?.let { return it }
        val file = dir.resolve(projectKey).resolve("summaries.json")
        val entries: List<StoredSummary> = if (Files.isRegularFile(file)) Json.mapper.readValue(file.toFile()) else emptyList()
        cache[projectKey] = entries
        return entries
    }
}
