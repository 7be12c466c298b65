package app.codemap

import com.altatix.codemap.overview.parse.Placeholder

/**
 * Finds `${NAME}` and `${NAME:default}` placeholders in the lines handed to it.
 *
 * A name is made of uppercase letters, digits and underscores, is at least two
 * characters long and starts with a letter. Lines starting with `#` are
 * skipped. Line numbers start at 1.
 *
 * When a name shows up more than once, the first occurrence without a default
 * is kept, falling back to the first occurrence overall only if they all have
 * a default.
 */
internal object PlaceholderFinder {
    fun findPlaceholders(lines: List<String>): List<Placeholder> {
        val all = buildList {
            lines.forEachIndexed { i, line ->
                if (line.trimStart().startsWith("#")) return@forEachIndexed
                var from = line.indexOf("\${")
                while (from >= 0) {
                    var end = from + 2
                    // The scan stops at the first character outside the name set. In `${name}` the
                    // delimiter is then `n`, so it is rejected.
                    while (end < line.length && (line[end].isUpperCase() || line[end].isDigit() || line[end] == '_')) end++
                    val name = line.substring(from + 2, end)
                    val delim = line.getOrNull(end)
                    // Accept `${NAME}` (no default) and `${NAME:default}` forms.
                    if (name.length >= 2 && name.first().isLetter() && (delim == '}' || delim == ':')) {
                        add(Placeholder(name, i + 1, optional = delim == ':'))
                    }
                    from = line.indexOf("\${", end)
                }
            }
        }
        return all.groupBy { it.name }
            .map { (_, occurrences) ->
                occurrences.firstOrNull { !it.optional } ?: occurrences.first()
            }
    }
}
