package com.altatix.projectmodel.gradle

/** What a settings.gradle(.kts) file declares: the root project's name and the included builds. */
data class GradleSettings(
    val parsed: Boolean,
    val rootProjectName: String?,
    val includedBuilds: List<String>,
) {
    companion object {
        private val ROOT_NAME = Regex("""rootProject\.name\s*=\s*(["'])(.*?)\1""")
        private val INCLUDE_BUILD = Regex("""includeBuild\s*\(?\s*(["'])(.*?)\1""")

        /**
         * Reads `rootProject.name = "x"` and `includeBuild("../x")` / `includeBuild '../x'` from the
         * Groovy ([fileName] `*.gradle`) or Kotlin DSL (`*.gradle.kts`) [text]; lines commented out
         * with `//` are skipped. Another file name is not parsed.
         */
        fun parse(fileName: String, text: String): GradleSettings {
            if (!fileName.endsWith(".gradle") && !fileName.endsWith(".gradle.kts")) {
                return GradleSettings(false, null, emptyList())
            }
            val lines = text.lines().filterNot { it.trimStart().startsWith("//") }
            val rootName = lines.firstNotNullOfOrNull { ROOT_NAME.find(it)?.groupValues?.get(2) }
            val builds = lines.flatMap { line -> INCLUDE_BUILD.findAll(line).map { it.groupValues[2] } }
            return GradleSettings(true, rootName, builds)
        }
    }
}
