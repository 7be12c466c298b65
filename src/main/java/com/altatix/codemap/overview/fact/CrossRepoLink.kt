package com.altatix.codemap.overview.fact

/**
 * One manifest-derived relationship between two repos of the composed workspace.
 */
data class CrossRepoLink(
    val fromRepo: String,
    val toRepo: String,
    val kind: CrossRepoLinkKind,
    val ecosystem: String,
    /** The dependency coordinate or included-build name that signals the link. */
    val coordinate: String,
    /** Path of the manifest the signal was read from. */
    val manifest: String,
)
