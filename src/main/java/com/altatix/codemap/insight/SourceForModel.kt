package com.altatix.codemap.insight

import com.altatix.client.response.SymbolResponse

/**
 * Builds the source text shown to the model.
 *
 * Files of up to [MAX_LINES] lines are shown whole, line-numbered. In larger ones the bodies of the
 * highest-scored functions are kept within a [FULL_EXTRACT_BUDGET]-line budget; the bodies of the
 * other functions are left out.
 */
object SourceForModel {
    private const val MAX_LINES = 1500
    private const val FULL_EXTRACT_BUDGET = 700

    data class Shown(val text: String, val leftOut: List<String>)

    fun buildExcerpt(source: String, symbols: List<SymbolResponse>, scores: Map<String, Int>): Shown {
        /**
         * lines() gives a trailing empty element when the source ends in a newline; dropping it
         * keeps the count equal to the file's real lines.
         */
        val lines = source.lines().let { if (it.lastOrNull() == "") it.dropLast(1) else it }
        if (lines.size <= MAX_LINES) {
            return Shown(lines.mapIndexed { i, l -> formatLine(i + 1, l) }.joinToString("\n"), emptyList())
        }

        /**
         * One-line callables have no body to leave out.
         */
        val callables = symbols.filter { it.callable && it.endLine > it.startLine }

        val shown = mutableSetOf<String>()
        var budget = FULL_EXTRACT_BUDGET
        // Highest score first, then the longest body, then the earliest start line.
        for (s in callables.sortedWith(StartLineTieComparator(LengthTieComparator(ScoreComparator(scores))))) {
            val spanLen = s.endLine - s.startLine
            // A body that does not fit is skipped, but smaller ones later in the order may still
            // fit.
            if (spanLen <= budget) {
                shown.add(s.id)
                budget -= spanLen
            }
        }

        // Collapse nested declarations so their lines are not repeated.
        val cut = callables.filter { it.id !in shown }
            .sortedWith(StartLineComparator())
            .fold(mutableListOf<SymbolResponse>()) { acc, candidate ->
                if (acc.none { candidate.startLine <= it.endLine }) acc.add(candidate)
                acc
            }

        val out = mutableListOf<String>()
        var nextLine = 1
        for (k in cut) {
            // Copy up to and including the start line so the first line stays visible; the size
            // check stops at the file's end.
            while (nextLine <= k.startLine && nextLine <= lines.size) {
                out.add(formatLine(nextLine, lines[nextLine - 1]))
                nextLine++
            }
            out.add("      | … the body of ${k.name} is left out (lines ${k.startLine + 1}–${k.endLine})")
            nextLine = k.endLine + 1
        }
        while (nextLine <= lines.size) {
            out.add(formatLine(nextLine, lines[nextLine - 1]))
            nextLine++
        }

        /**
         * Caps the output at 4000 lines and adds a note giving the file's last line.
         */
        val shownOut = if (out.size > 4000) {
            out.take(4000) +
                listOf("      | … the file goes on to line ${lines.size}; the rest is not shown: it is too large to read whole")
        } else {
            out
        }

        val names = cut.map { "${it.name} (lines ${it.startLine}–${it.endLine})" }
        val footer = if (names.isEmpty()) {
            ""
        } else {
            "\n\nLeft out of the source above: the bodies of ${names.size} functions, each still " +
                "shown by its first line: ${names.joinToString(", ")}. Say nothing about what is inside them."
        }
        return Shown(shownOut.joinToString("\n") + footer, cut.map { it.name })
    }

    private fun formatLine(lineNumber: Int, text: String): String =
        "${lineNumber.toString().padStart(5)} | $text"
}
