package com.altatix.projectmodel.gradle

/** What a settings.gradle(.kts) file declares. */
data class GradleSettings(
    val parsed: Boolean,
    val rootProjectName: String?,
    val includedBuilds: List<String>,
) {
    companion object {
        fun parse(fileName: String, text: String): GradleSettings = TODO()
    }
}
