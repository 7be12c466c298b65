package com.altatix.codemap.overview

import com.altatix.client.response.KnowledgeEvidence

/**
 * An environment, with what deploys it and where it is configured.
 */
public data class Environment(
    val name: String,
    val deployedBy: List<String>,
    val configuredIn: List<String>,
    val evidence: List<KnowledgeEvidence>,
) {
    /** One narrative sentence describing this environment (empty lists are skipped). */
    public val sentence: String
        get() {
            // A piece is null when its list is empty, and "Configured in" is capitalized only when
            // it opens the sentence.
            val pieces = listOfNotNull(
                deployedBy.takeIf { it.isNotEmpty() }?.let { "Deployed by ${it.joinToString(", ")}" },
                configuredIn.takeIf { it.isNotEmpty() }?.let {
                    "${if (deployedBy.isEmpty()) "Configured in" else "configured in"} ${it.joinToString(", ") { e -> "`$e`" }}"
                },
            )
            // When both lists are empty, the result is just ".".
            return pieces.joinToString("; ") + "."
        }
}
