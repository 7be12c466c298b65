package app.codemap

import java.util.Optional
import java.util.concurrent.ConcurrentHashMap

/**
 * A per-run snapshot of the checkout: the source-file list without the excluded directories,
 * per-directory grouping, and lazily cached file contents and tree-sitter parses.
 */
internal class SourceIndex(
    allFiles: List<String>,
    override val excludedDirs: List<String> = emptyList(),
    private val readFile: (String) -> String,
) : FileSource {

    /**
     * The trailing slash keeps "build" from excluding "buildSrc/…". A file named exactly like an
     * excluded directory is kept. An empty list reuses allFiles unfiltered.
     */
    override val files: List<String> =
        if (excludedDirs.isEmpty()) allFiles
        else allFiles.filter { file -> excludedDirs.none { file.startsWith("$it/") } }

    private val fileSet: Set<String> = HashSet(files)
    private val filesByDirectory: Map<String, List<String>> by lazy {
        // Files with no '/' group under the key "", so the root directory is filesIn("").
        files.groupBy { it.substringBeforeLast('/', "") }
    }
    private val contentCache = ConcurrentHashMap<String, String>()
    /**
     * Optional is needed because ConcurrentHashMap cannot hold null. A failed parse is cached as
     * empty and never retried.
     */
    private val parseCache = ConcurrentHashMap<String, Optional<SyntaxTree>>()

    /** The paths whose contents are currently held in the content cache. */
    internal val cachedPaths: Set<String> get() = contentCache.keys.toSet()

    override fun containsFile(path: String): Boolean = path in fileSet

    override fun filesIn(directory: String): List<String> =
        filesByDirectory[directory] ?: emptyList()

    override fun readContent(path: String): String =
        contentCache.computeIfAbsent(path) { runCatching { readFile(path) }.getOrElse { "" } }

    override fun readLines(path: String): List<String> = readContent(path).lines()

    /**
     * The parsed tree for [path] in the [language] grammar ([SyntaxParser]), memoized per language
     * and path on top of the cached content; null when parsing fails.
     */
    override fun parseFile(path: String, language: String): SyntaxTree? =
        parseCache.computeIfAbsent("$language:$path") {
            Optional.ofNullable(
                runCatching { SyntaxParser.parse(language, readContent(path)) }.getOrNull(),
            )
        }.orElse(null)
}
