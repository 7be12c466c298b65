package com.altatix.codemap

import java.io.File

/** Tells which outside tools this machine has. */
open class SettingsProvider(private val searchPath: String? = System.getenv("PATH")) {
    data class Settings(val available: Boolean)

    /** [Settings.available] is whether an executable `opencode` is in a directory of the search path. */
    open fun settings(): Settings? =
        Settings(searchPath.orEmpty().split(File.pathSeparator).any { File(it, "opencode").let { f -> f.isFile && f.canExecute() } })
}
