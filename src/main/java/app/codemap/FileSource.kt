package app.codemap

/** The files of a checkout, their contents and their parsed trees. */
interface FileSource {
    val excludedDirs: List<String>
    val files: List<String>
    fun containsFile(path: String): Boolean
    fun filesIn(directory: String): List<String>
    fun readContent(path: String): String
    fun readLines(path: String): List<String>
    fun parseFile(path: String, language: String): SyntaxTree?
    fun read(path: String): String = readContent(path)
}
