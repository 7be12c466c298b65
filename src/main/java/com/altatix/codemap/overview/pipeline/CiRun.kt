package com.altatix.codemap.overview.pipeline

import com.altatix.codemap.overview.parse.ShellCommand

/**
 * One piece of work continuous integration does.
 *
 * A run is the command or action hung on a single workflow job. [paths] is the set of path
 * globs the file filters the run to; empty means the run fires regardless of which module a
 * page describes.
 */
data class CiRun(
    val file: String,
    val line: Int,
    val workflow: String,
    val job: String,
    val command: ShellCommand?,
    val action: String?,
    val beforeMerge: Boolean,
    val paths: List<String> = emptyList(),
) {
    /**
     * Whether a change under module [dir] (root-relative) can fire this run. An empty [dir],
     * an empty [paths] list, or a path that normalizes to the root matches everything;
     * otherwise a path matches when it equals [dir] or one contains the other.
     */
    fun about(dir: String): Boolean =
        dir.isEmpty() || paths.isEmpty() ||
            paths.any {
                // Strip surrounding whitespace, a leading "./" and leading/trailing slashes.
                val path = it.trim().removePrefix("./").trim('/')
                path.isEmpty() || path == "." || path == dir ||
                    path.startsWith("$dir/") || dir.startsWith("$path/")
            }

    /** What the step does, as written. */
    val written: String get() = command?.written ?: action.orEmpty()
}
