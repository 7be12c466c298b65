package com.altatix.codemap.health

/**
 * The five layer kinds, with their default weights and presentation titles.
 */
enum class HealthLayerKind(
    val id: String,
    val title: String,
    /** Default weight. */
    val weight: Int,
) {
    /**
     * The default weights sum to 100: 25 + 25 + 30 + 10 + 10.
     */
    CODEBASE("codebase", "Codebase", 25),
    STATIC("static", "Static analysis", 25),
    VERIFICATION("verification", "Verification", 30),
    PROSE("prose", "Prose", 10),
    REVIEW("review", "Human review", 10),
}
