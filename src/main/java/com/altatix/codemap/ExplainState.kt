/*
 * Run states keyed by string id; fromId returns IDLE for any id no entry has.
 */
package com.altatix.codemap

enum class ExplainState(val id: String) {
    IDLE("idle"),
    RUNNING("running"),
    DONE("done"),
    STOPPED("stopped"),
    FAILED("failed");

    companion object {
        fun fromId(id: String): ExplainState =
            entries.firstOrNull { it.id == id } ?: IDLE
    }
}
