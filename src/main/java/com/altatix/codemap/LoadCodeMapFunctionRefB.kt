/*
 * Wraps a manager; its one suspending call returns what the manager's load returns.
 */
package com.altatix.codemap

/** Reference to [DefaultCodeMapManager.loadCodeMap]. */
internal class LoadCodeMapFunctionRefB(private val receiver: DefaultCodeMapManager) {
    suspend fun loadCodeMap(): CodeMap = receiver.loadCodeMap()
}
