package com.altatix.codemap.overview.fact

/**
 * Composed graph over the repos of a parent workspace.
 *
 * [nodes] are the repos; [links] are the relationships between them.
 */
data class CrossRepoGraph(
    val nodes: List<CrossRepoNode>,
    val links: List<CrossRepoLink>,
) {
    /** Links that originate from [repoDir] — the repos it depends on / includes. */
    fun dependenciesOf(repoDir: String): List<CrossRepoLink> = links.filter { it.fromRepo == repoDir }

    /** Links that terminate at [repoDir] — the repos that depend on / include it. */
    fun dependentsOf(repoDir: String): List<CrossRepoLink> = links.filter { it.toRepo == repoDir }

    companion object {
        /**
         * Both queries return empty lists here for any repo; lookups compare repoDir to fromRepo
         * or toRepo by exact string equality, so paths must match verbatim.
         */
        val EMPTY: CrossRepoGraph = CrossRepoGraph(nodes = emptyList(), links = emptyList())
    }
}
