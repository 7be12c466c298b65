package app.codemap

import com.altatix.client.fileview.ConfigKey
import com.altatix.codemap.overview.parse.Placeholder

/** How the config files of one kind are read. */
internal interface LanguageSpec {
    val kind: String

    fun accepts(path: String): Boolean

    /** The keys of the file with their lines; null when the text does not parse. */
    fun configKeys(path: String, text: String): List<ConfigKey>?

    fun placeholders(text: String): List<Placeholder> = PlaceholderFinder.findPlaceholders(text.lines())

    /** The spellings code uses for the key [name]. */
    fun references(name: String): List<String> = listOf(name)

    companion object {
        fun forFile(path: String): LanguageSpec = TODO()
    }
}

/** The spec of any file no other spec reads: it accepts nothing and has no keys. */
internal object UnknownLanguage : LanguageSpec {
    override val kind: String = "unknown"
    override fun accepts(path: String): Boolean = false
    override fun configKeys(path: String, text: String): List<ConfigKey>? = emptyList()
}
