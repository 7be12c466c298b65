/*
 * Groups names with CodeMap.groupNames using only links whose calls count is positive.
 */
package com.altatix.codemap

import kotlinx.coroutines.CoroutineScope

class GroupNamesByCallsLambda(private val names: List<String>, private val links: List<MapLink>) {
    suspend fun runSuspend(scope: CoroutineScope): List<List<String>> {
        val collection = ArrayList<MapLink>();
        for (link in links) {
            // Links with zero or negative calls are dropped.
            if (link.calls > 0) collection.add(link)
        }
        return CodeMap.groupNames(names, collection);
    }
}
