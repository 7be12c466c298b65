package com.altatix.codemap

import kotlinx.coroutines.CoroutineScope

class GroupNamesLambda(private val names: Set<String>, private val links: List<MapLink>) {
    suspend fun runSuspend(scope: CoroutineScope): List<List<String>> {
        // Unlike GroupNamesByCallsLambda, every link is passed, including links with zero calls.
        return CodeMap.groupNames(names, links);
    }
}
