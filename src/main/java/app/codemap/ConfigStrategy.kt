/*
 * Parses a `.gitmodules` text into INI-style sections of `key = value` entries, turns each section
 * that has a `url` into a git dependency, and maps each dependency's key to the lines of the
 * checkout that name its submodule path, found through the shared CodeUseIndex. Any line it cannot
 * classify makes the whole picture empty and unparsed.
 */
package app.codemap

import com.altatix.client.fileview.DependencyPicture
import com.altatix.codemap.inspect.references.Dependency

/**
 * Reads the submodules a `.gitmodules` file declares, each with the lines of code that name its
 * path.
 */
internal class ConfigStrategy(private val source: FileSource, private val index: CodeUseIndex) : PictureStrategy {
    override fun accepts(path: String): Boolean = path.substringAfterLast('/') == ".gitmodules"

    override fun build(path: String, text: String): DependencyPicture {
        // Each section: the line of its header and its `key = value` entries.
        val sections = mutableListOf<Pair<Int, MutableMap<String, String>>>()
        for ((i, raw) in text.lines().withIndex()) {
            val line = raw.trim()
            when {
                line.isEmpty() || line.startsWith("#") || line.startsWith(";") -> {}
                // A header opens a section at its 1-based line; an entry before any header falls
                // to the else branch.
                line.startsWith("[") && line.endsWith("]") -> sections += (i + 1) to mutableMapOf()
                '=' in line && sections.isNotEmpty() ->
                    sections.last().second[line.substringBefore('=').trim()] = line.substringAfter('=').trim()
                else -> return DependencyPicture("git", emptyList(), parsed = false)
            }
        }
        val dependencies = sections.mapNotNull { (line, values) ->
            val url = values["url"] ?: return@mapNotNull null
            // The submodule path goes in as the scope, which is read back below as the text to
            // search for.
            Dependency("git", url, values["branch"], path, values["path"].orEmpty(), line)
        }
        return DependencyPicture("git", dependencies, dependencies.associate { dependency ->
            val subPath = dependency.scope
            // Matches inside the `.gitmodules` file itself are dropped.
            dependency.key to if (subPath.isEmpty()) emptyList()
            else index.find(subPath, listOf(subPath)).filter { it.file != path }
        })
    }
}
