/*
 * Links two files, with call and reference counts plus example call sites.
 */
package com.altatix.codemap

import com.altatix.client.response.MapCallSite

data class MapLink(
    val from: String,
    val to: String,
    val calls: Int,
    val confidence: String,
    val examples: List<MapCallSite>,
    val references: Int = 0,
    val referenceExamples: List<MapCallSite> = emptyList(),
) {
    /**
     * Calls take precedence: any positive calls count gives "calls", otherwise "references".
     */
    val kind: String get() = if (calls > 0) CALLS else REFERENCES

    companion object {
        const val CALLS = "calls"
        const val REFERENCES = "references"
    }
}
