package com.altatix.codemap

import java.io.File

/** Tells which outside tools this machine has. */
class SettingsProvider {
    data class Settings(val available: Boolean)

    /** [Settings.available] is whether an executable `opencode` is in a directory of the `PATH`. */
    fun settings(): Settings? =
        Settings(System.getenv("PATH").orEmpty().split(File.pathSeparator).any { File(it, "opencode").let { f -> f.isFile && f.canExecute() } })
}
