package com.altatix.codemap

import java.nio.file.Path

/** The summaries saved for each project in `<dir>/<projectKey>/summaries.json`. */
class SummaryStore(private val dir: Path) {
    fun summaryFor(projectKey: String, path: String, refresh: Boolean): StoredSummary = TODO()

    fun entriesFor(projectKey: String): List<StoredSummary> = TODO()
}
