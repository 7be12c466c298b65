package app.codemap

import com.altatix.client.fileview.CodeUse

/** Finds the lines of a checkout's files that name a key. */
internal class CodeUseIndex(private val source: FileSource) {
    fun find(name: String, references: List<String>): List<CodeUse> = TODO()
}
