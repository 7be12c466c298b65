package com.altatix.codemap

/** Reference to [DefaultCodeMapManager.df]. */
internal class DfFunctionRefAlt(private val receiver: DefaultCodeMapManager) {
    /**
     * This forwards the call unchanged and suspends for as long as that call does.
     */
    suspend fun loadCodeMap(): CodeMap = receiver.df()
}
