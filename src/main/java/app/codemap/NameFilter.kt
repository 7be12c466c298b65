package app.codemap

/** Which files of a map are listed: by file-name pattern, and outside the excluded directories. */
class NameFilter(
    names: List<String> = listOf("*"),
    private val excludedDirs: List<String> = emptyList(),
) {
    private val matcher = WildcardMatcher.create(*names.toTypedArray())

    /** The file name matches one of the patterns. */
    fun matches(path: String): Boolean = matcher.matches(path.substringAfterLast('/'))

    /** No directory of the path is excluded. */
    fun selects(path: String): Boolean = path.split('/').dropLast(1).none { it in excludedDirs }

    fun accepts(path: String): Boolean = matches(path) && selects(path)

    /** Accepted, and no pattern of [ignoreRules] matches the path: a file an inspection lists. */
    fun lists(path: String, ignoreRules: List<String>): Boolean =
        accepts(path) && !WildcardMatcher.create(*ignoreRules.toTypedArray()).matches(path)
}
