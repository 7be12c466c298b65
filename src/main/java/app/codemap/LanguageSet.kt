package app.codemap

/** Which grammar names [SyntaxParser] can parse. */
object LanguageSet {
    /** The names among [languages] that [SyntaxParser] cannot parse. */
    fun missing(languages: List<String>): List<String> = languages.filter { it !in SyntaxParser.languages }
}
