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
        /** The spec that accepts [path], else [UnknownLanguage]. */
        fun forFile(path: String): LanguageSpec =
            listOf(EnvLanguage, PropertiesLanguage, YamlLanguage, JsonLanguage).firstOrNull { it.accepts(path) }
                ?: UnknownLanguage
    }
}

/** `.env` and `.env.*` files: `NAME=value` and `export NAME=value` lines; `#` starts a comment. */
internal object EnvLanguage : LanguageSpec {
    override val kind: String = "env"

    override fun accepts(path: String): Boolean {
        val name = path.substringAfterLast('/')
        return name == ".env" || name.startsWith(".env.")
    }

    override fun configKeys(path: String, text: String): List<ConfigKey> =
        text.lines().mapIndexedNotNull { i, line ->
            val entry = line.trim()
            if (entry.startsWith("#") || '=' !in entry) return@mapIndexedNotNull null
            val name = entry.substringBefore('=').removePrefix("export ").trim()
            if (name.isEmpty()) null else ConfigKey(name, i + 1)
        }
}

/** `.properties` files: `a.b=c` and `a.b: c` lines; `#` and `!` start a comment. */
internal object PropertiesLanguage : LanguageSpec {
    override val kind: String = "properties"

    override fun accepts(path: String): Boolean = path.endsWith(".properties")

    override fun configKeys(path: String, text: String): List<ConfigKey> {
        // A line after one that ends in an odd number of `\` (a comment aside) continues its value.
        var continues = false
        return text.lines().mapIndexedNotNull { i, line ->
            val entry = line.trim()
            val end = entry.indexOfFirst { it == '=' || it == ':' }
            val comment = entry.startsWith("#") || entry.startsWith("!")
            val continuation = continues
            continues = (continuation || !comment) && line.takeLastWhile { it == '\\' }.length % 2 == 1
            if (continuation || comment || end <= 0) return@mapIndexedNotNull null
            ConfigKey(entry.substring(0, end).trim(), i + 1)
        }
    }
}

/** `.yml` and `.yaml` files: the dotted paths of their leaves. */
internal object YamlLanguage : LanguageSpec {
    override val kind: String = "yaml"
    override fun accepts(path: String): Boolean = path.endsWith(".yml") || path.endsWith(".yaml")
    override fun configKeys(path: String, text: String): List<ConfigKey>? = leafKeys(text)
}

/** `.json` files: the dotted paths of their leaves. */
internal object JsonLanguage : LanguageSpec {
    override val kind: String = "json"
    override fun accepts(path: String): Boolean = path.endsWith(".json")
    override fun configKeys(path: String, text: String): List<ConfigKey>? = leafKeys(SpecParser.untabbed(text))
}

/**
 * The dotted key paths of the values that are not mappings, in every document, each at its key's
 * line; null when [text] does not parse.
 */
private fun leafKeys(text: String): List<ConfigKey>? {
    val documents = runCatching { SpecParser.parseDocuments(text) }.getOrNull() ?: return null
    fun leaves(node: SpecNode, prefix: String): List<ConfigKey> = node.children().flatMap { child ->
        val key = child.key() ?: return@flatMap emptyList()
        // A merge key (`<<: *base`, or a list of them) brings the merged leaves in under this mapping's prefix.
        if (key == "<<") return@flatMap child.items().ifEmpty { listOf(child) }.flatMap { leaves(it, prefix) }
        val name = prefix + key
        if (child.children().any { it.key() != null }) leaves(child, "$name.") else listOf(ConfigKey(name, child.line()))
    }
    return documents.flatMap { leaves(it, "") }
}

/** The spec of any file no other spec reads: it accepts nothing and has no keys. */
internal object UnknownLanguage : LanguageSpec {
    override val kind: String = "unknown"
    override fun accepts(path: String): Boolean = false
    override fun configKeys(path: String, text: String): List<ConfigKey>? = emptyList()
}
