package com.altatix.codemap

import kotlinx.coroutines.CoroutineScope

/**
 * Passes the files and links to CodeMap.groupFiles from a suspend function, returning its result.
 */
class GroupFilesLambda(private val files: Map<String, MapFile>, private val links: List<MapLink>) {
    suspend fun runSuspend(scope: CoroutineScope): List<List<String>> {
        return CodeMap.groupFiles(files, links);
    }
}
