/*
 * Wraps a suspend loader of the code map and a summary store, and answers inspections by running
 * FetchSummaryLambda inside a fresh coroutine scope. MapBuilds keeps the last map loaded through
 * this manager.
 */
package com.altatix.codemap

import app.codemap.NameFilter
import com.altatix.client.response.InspectResponse
import kotlinx.coroutines.coroutineScope

/** Loads the code map and answers inspections of its files and folders. */
class DefaultCodeMapManager(
    private val load: suspend () -> CodeMap,
    val summaryStore: SummaryStore,
    val settingsProvider: SettingsProvider? = null,
    val fileFilter: NameFilter = NameFilter(),
    val ignoreRules: List<String> = emptyList(),
) {
    /**
     * Built with this manager, so its first latest() call goes through loadCodeMap.
     */
    val builds: MapBuilds = MapBuilds(this)

    suspend fun loadCodeMap(): CodeMap = load()

    suspend fun inspect(path: String, folderMode: Boolean, kind: String, fromBuilds: Boolean = false): InspectResponse =
        coroutineScope { FetchSummaryLambda(fromBuilds, this@DefaultCodeMapManager, path, folderMode, kind).runSuspend(this) }
}
