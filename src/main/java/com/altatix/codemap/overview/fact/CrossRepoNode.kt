package com.altatix.codemap.overview.fact

import com.altatix.git.scope.RepoKind

/**
 * One repo in a cross-repo graph — its directory and kind.
 *
 * [coordinates] are the repo's own identity strings; empty when none are known.
 */
data class CrossRepoNode(
    val dir: String,
    val kind: RepoKind,
    val coordinates: List<String> = emptyList(),
)
