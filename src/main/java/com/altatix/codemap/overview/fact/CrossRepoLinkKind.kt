package com.altatix.codemap.overview.fact

/**
 * The signal a [CrossRepoLink] was derived from.
 */
enum class CrossRepoLinkKind {
    SUBMODULE,
    NODE_DEPENDENCY,
    CARGO_DEPENDENCY,
    GO_DEPENDENCY,
    MAVEN_DEPENDENCY,
    PYTHON_DEPENDENCY,
    /**
     * Links of this kind carry the included-build name as their coordinate.
     */
    GRADLE_INCLUDED_BUILD,
}
