package com.altatix.codemap.overview.parse

/**
 * has() with no words throws, because windowed rejects size zero; more words than arguments gives
 * false. written joins name, not program.
 */
data class ShellCommand(
    val name: String,
    val arguments: List<String>,
    val line: Int,
    /** The tool actually invoked; defaults to [name]. */
    val program: String = name,
) {
    /** Whether [words] appear as a contiguous run within the arguments. */
    fun has(vararg words: String) = arguments.windowed(words.size).any { it == words.toList() }

    /** The first argument that is not a flag. */
    val verb: String? get() = arguments.firstOrNull { !it.startsWith("-") }

    /** The command as written: the name and its arguments joined by spaces. */
    val written: String get() = (listOf(name) + arguments).joinToString(" ")
}
