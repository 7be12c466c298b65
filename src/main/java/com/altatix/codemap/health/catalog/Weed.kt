/*
 * Holds one catalog entry, detected by analyzer rules, ast-grep patterns or both.
 */
package com.altatix.codemap.health.catalog

import com.altatix.codemap.health.Ecosystem

data class Weed(
    val id: String,
    val ecosystem: Ecosystem,
    val kind: String,
    val title: String,
    val prevents: String,
    val languages: Set<String>,
    val rules: List<String> = emptyList(),
    val patterns: List<String> = emptyList(),
    val hints: List<String> = emptyList(),
    val add: String,
) {
    init {
        // Construction throws IllegalArgumentException when both lists are empty.
        require(rules.isNotEmpty() || patterns.isNotEmpty()) {
            "$id: a weed names analyzer rules or ast-grep patterns"
        }
    }

    /**
     * Recomputed on each read, so id "x" yields "astgrep:x".
     */
    val patternRule: String get() = "astgrep:$id"

    companion object {
        const val ESCAPE = "escape"
        const val NUANCED = "nuanced"
    }
}
