/*
 * Builds links from type links via CodeMap.linksFromTypes, with a lookup in mapping as renamer.
 */
package com.altatix.codemap

import com.altatix.client.response.TypeLink
import kotlinx.coroutines.CoroutineScope

class RenamedTypeLinksLambda(
    private val typeLinks: List<TypeLink>,
    private val included: Set<String>,
    private val mapping: Map<String, String>,
) {
    suspend fun runSuspend(scope: CoroutineScope): List<MapLink> {
        return CodeMap.linksFromTypes(typeLinks, included) { s -> lookupName(mapping, s) };
    }

    /**
     * A name absent from mapping yields null for linksFromTypes to handle.
     */
    private fun lookupName(map: Map<String, String>, s: String): String? {
        return map[s];
    }
}
