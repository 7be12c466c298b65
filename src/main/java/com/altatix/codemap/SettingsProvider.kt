package com.altatix.codemap

/** Tells which outside tools this machine has. */
open class SettingsProvider(private val searchPath: String? = System.getenv("PATH")) {
    data class Settings(val available: Boolean)

    open fun settings(): Settings? = TODO()
}
