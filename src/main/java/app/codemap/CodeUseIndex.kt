package app.codemap

import com.altatix.client.fileview.CodeUse

/** Finds the lines of a checkout's files that name a key. */
internal class CodeUseIndex(private val source: FileSource) {
    /**
     * Every line of the source's files holding one of [references] as a whole word: a `-` or `.`
     * followed by a word character continues a name (`server.port.extra`, `lodash-es`), and so does
     * an `@` before it (`@jest/globals`).
     */
    fun find(name: String, references: List<String>): List<CodeUse> {
        if (references.isEmpty()) return emptyList()
        val word = Regex(references.joinToString("|", "(?<![\\w@])(?:", ")(?![\\w]|[-.]\\w)") { Regex.escape(it) })
        return source.files.flatMap { file ->
            source.readLines(file).mapIndexedNotNull { i, line ->
                if (word.containsMatchIn(line)) CodeUse(file, i + 1, line.trim()) else null
            }
        }
    }
}
