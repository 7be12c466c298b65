package com.altatix.codemap

import com.altatix.client.response.TypeLink
import kotlinx.coroutines.CoroutineScope

class TypeLinksLambda(private val typeLinks: List<TypeLink>, private val included: Set<String>) {
    suspend fun runSuspend(scope: CoroutineScope): List<MapLink> {
        // Type link names are kept as given; RenamedTypeLinksLambda translates them through a map.
        return CodeMap.linksFromTypes(typeLinks, included) { s -> identity(s) };
    }

    private fun identity(s: String): String {
        return s;
    }
}
