package app.codemap

import com.altatix.client.fileview.CodeUse

/** Finds the lines of a checkout's files that name a key. */
internal class CodeUseIndex(private val source: FileSource) {
    /**
     * Every line of the source's files holding one of [references] as a whole word: a `-` followed
     * by a word character continues a name (`lodash-es`), and so does an `@` before it
     * (`@jest/globals`); a `.` followed by one continues only a dotted name (`server.port.extra`),
     * so a package's member or module (`requests.get`, `flask.views`) is a use of it.
     */
    fun find(name: String, references: List<String>): List<CodeUse> {
        if (references.isEmpty()) return emptyList()
        val word = Regex(references.joinToString("|", "(?<![\\w@])(?:", ")") {
            Regex.escape(it) + if ('.' in it) "(?![\\w]|[-.]\\w)" else "(?![\\w]|-\\w)"
        })
        return source.files.flatMap { file ->
            source.readLines(file).mapIndexedNotNull { i, line ->
                if (word.containsMatchIn(line)) CodeUse(file, i + 1, line.trim()) else null
            }
        }
    }
}
