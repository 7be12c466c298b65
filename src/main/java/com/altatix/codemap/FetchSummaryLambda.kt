/*
 * Builds an InspectResponse for one path. The code map comes from the latest build when fromBuilds
 * is set, otherwise from a fresh load with a false flag. The map, file filter, ignore rules and
 * stored-summary lookups then go to FolderInspector in folder mode, or to SummaryRunner otherwise.
 * Each response carries the trimmed path, folder flag, kind, map revision and the build's
 * diagnostics.
 */
package com.altatix.codemap

import com.altatix.client.response.InspectResponse
import com.altatix.codemap.inspect.FolderInspector
import app.codemap.SummaryRunner
import kotlinx.coroutines.CoroutineScope

/** Builds the inspection report for a file or folder. */
internal class FetchSummaryLambda(
    private val fromBuilds: Boolean,
    private val manager: DefaultCodeMapManager,
    private val path: String,
    private val folderMode: Boolean,
    private val kind: String,
) {
    suspend fun runSuspend(scope: CoroutineScope): InspectResponse {
        // Take the map from the builds, or load it directly.
        val buildResult = if (fromBuilds) manager.builds.latest() else MapBuilds.BuildResult(manager.loadCodeMap(), false)
        val map = buildResult.codeMap()
        // Strips slashes at both ends, so "/src/app/" and "src/app" both become "src/app".
        val cleanPath = path.trim('/')
        // True only when a settings provider exists, returns settings, and reports available; any
        // null gives false.
        val opencodeAvailable = manager.settingsProvider?.settings()?.available == true
        // Stored-summary lookups for a path, with and without the refresh flag.
        val fetchRefreshed: (String) -> StoredSummary = { p -> manager.summaryStore.summaryFor(map.projectKey(), p, refresh = true) }
        val fetch: (String) -> StoredSummary = { p -> manager.summaryStore.summaryFor(map.projectKey(), p, refresh = false) }
        val reportDiagnostics = buildResult.reportDiagnostics()
        return if (folderMode) {
            val inspector = FolderInspector(
                map = map,
                fileFilter = manager.fileFilter,
                opencodeAvailable = opencodeAvailable,
                fetchSummaryRefreshed = fetchRefreshed,
                fetchSummary = fetch,
                ignoreRules = manager.ignoreRules,
            )
            // A summary response carries an empty inspection list, while any other kind runs
            // inspect and leaves the summary null.
            if (kind == "summary") {
                InspectResponse(cleanPath, true, kind, map.revision(), emptyList(), inspector.summarize(cleanPath), reportDiagnostics)
            } else {
                InspectResponse(cleanPath, true, kind, map.revision(), inspector.inspect(cleanPath, kind), null, reportDiagnostics)
            }
        } else {
            // Unlike the folder branch, the runner gets the project's stored summary entries up
            // front and only a non-refreshing lookup.
            val runner = SummaryRunner(
                map = map,
                summaryEntries = manager.summaryStore.entriesFor(map.projectKey()),
                fileFilter = manager.fileFilter,
                opencodeAvailable = opencodeAvailable,
                fetchSummary = { p -> fetchSummaryCopy(map, p) },
                ignoreRules = manager.ignoreRules,
            )
            if (kind == "summary") {
                InspectResponse(cleanPath, false, kind, map.revision(), emptyList(), runner.summarize(cleanPath), reportDiagnostics)
            } else {
                InspectResponse(cleanPath, false, kind, map.revision(), runner.inspect(cleanPath, kind), null, reportDiagnostics)
            }
        }
    }

    private fun fetchSummaryCopy(map: CodeMap, p: String): StoredSummary = manager.summaryStore.summaryFor(map.projectKey(), p, refresh = false)
}
