package com.altatix.codemap

/** The builds of the code map a manager has made. */
class MapBuilds(private val manager: DefaultCodeMapManager) {
    private var last: BuildResult? = null

    /** The last build, building once when there is none. */
    suspend fun latest(): BuildResult = last ?: BuildResult(manager.loadCodeMap(), false).also { last = it }

    /** The last build, or null; never builds. */
    fun lastBuild(): BuildResult? = last

    data class BuildResult(val codeMap: CodeMap, val reportDiagnostics: Boolean) {
        fun codeMap(): CodeMap = codeMap
        fun reportDiagnostics(): Boolean = reportDiagnostics
    }
}
