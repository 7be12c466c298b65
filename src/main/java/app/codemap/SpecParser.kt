package app.codemap

/** Reads YAML and JSON spec files into [SpecNode] trees that keep their lines. */
object SpecParser {
    fun parse(path: String): SpecNode? = TODO()

    fun parseDocuments(text: String): List<SpecNode> = TODO()
}
