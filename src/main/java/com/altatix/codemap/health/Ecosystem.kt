package com.altatix.codemap.health

/** A language maps to the first ecosystem, in declaration order, that lists it. */
enum class Ecosystem(
    val id: String,
    /** Node languages that belong to this ecosystem. */
    val languages: Set<String>,
) {
    /**
     * Order matters. findByLanguage returns the first entry whose set lists the language, so a
     * language listed twice belongs to the earlier entry.
     */
    TYPESCRIPT("typescript", setOf("typescript", "tsx", "javascript", "jsx", "vue", "svelte")),
    KOTLIN("kotlin", setOf("kotlin")),
    JAVA("java", setOf("java")),
    GO("go", setOf("go")),
    PYTHON("python", setOf("python")),
    SWIFT("swift", setOf("swift", "objc")),
    RUST("rust", setOf("rust")),
    CPP("cpp", setOf("c", "cpp")),
    PHP("php", setOf("php")),
    RUBY("ruby", setOf("ruby")),
    DOTNET("dotnet", setOf("csharp")),
    SCALA("scala", setOf("scala")),
    DART("dart", setOf("dart")),
    LUA("lua", setOf("lua")),

    /** The non-code pseudo-ecosystem; it owns no languages. */
    REPOSITORY("repository", emptySet());

    companion object {
        /**
         * Returns null for unlisted languages. REPOSITORY is never returned because its set is
         * empty.
         */
        fun findByLanguage(language: String): Ecosystem? =
            entries.firstOrNull { language in it.languages }
    }
}
