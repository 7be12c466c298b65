package support

/** Python package names: PEP 503 normalization and the name of a PEP 508 requirement. */
object PythonPackages {
    private val SEPARATORS = Regex("[-_.]+")
    private val NAME = Regex("""^[A-Za-z0-9](?:[A-Za-z0-9._-]*[A-Za-z0-9])?""")
    private const val AFTER_NAME = "[(<>=!~;@,"

    /** [name] lower case with each run of `-`, `_` and `.` as one `-` (PEP 503). */
    fun normalizeName(name: String): String = SEPARATORS.replace(name, "-").lowercase()

    /**
     * The normalized name a requirement line [raw] names (`Foo[bar]>=1; marker`), else null:
     * for a blank line, a `#` comment, an option line (`-r file`, `--index-url …`) or text that
     * is no PEP 508 requirement.
     */
    fun requirementName(raw: String): String? {
        val line = raw.trim()
        if (line.isEmpty() || line.startsWith("#") || line.startsWith("-")) return null
        val name = NAME.find(line)?.value ?: return null
        val rest = line.substring(name.length).trimStart()
        if (rest.isNotEmpty() && rest[0] !in AFTER_NAME && !rest.startsWith("#")) return null
        return normalizeName(name)
    }
}
