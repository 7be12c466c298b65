package app.codemap

/** Resolves paths of a checkout against the files a [FileSource] holds. */
class PathResolver(private val source: FileSource) {
    /** A file, or a directory holding files; "" is the root. */
    fun exists(path: String): Boolean = source.containsFile(path) || isDirectory(path)

    /** A directory holding files; "" is the root. */
    fun isDirectory(path: String): Boolean = path.isEmpty() || source.files.any { it.startsWith("$path/") }

    /** [relative] joined to [dir] with "." and ".." resolved; null when it climbs above the root. */
    fun candidate(dir: String, relative: String): String? {
        val parts = ArrayList<String>()
        for (segment in "$dir/$relative".split('/')) {
            when (segment) {
                "", "." -> {}
                ".." -> if (parts.isEmpty()) return null else parts.removeAt(parts.lastIndex)
                else -> parts += segment
            }
        }
        return parts.joinToString("/")
    }

    fun resolvePath(dir: String, relative: String): String? = candidate(dir, relative)

    companion object {
        fun dirOf(path: String): String = path.substringBeforeLast('/', "")
        fun directoryOf(path: String): String = dirOf(path)
        fun isAbsolute(path: String): Boolean = path.startsWith("/")
    }
}
