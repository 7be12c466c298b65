package app.codemap

import org.yaml.snakeyaml.Yaml
import java.io.File
import java.io.StringReader

/** Reads YAML and JSON spec files into [SpecNode] trees that keep their lines. */
object SpecParser {
    /** The single document of the file at [path]; null when unreadable or unparseable. */
    fun parse(path: String): SpecNode? = runCatching {
        val text = File(path).readText()
        Yaml().compose(StringReader(if (path.endsWith(".json", ignoreCase = true)) untabbed(text) else text))
    }.getOrNull()?.let { SpecNode(it) }

    /** SnakeYAML refuses tabs as indentation; a JSON string cannot hold a raw tab, so JSON's tabs read as spaces. */
    fun untabbed(json: String): String = json.replace('\t', ' ')

    /** Every document of [text], in order; throws when the text is not YAML. */
    fun parseDocuments(text: String): List<SpecNode> =
        Yaml().composeAll(StringReader(text)).map { SpecNode(it) }

    /** The documents of [text] before the first one that does not parse (a Helm template, say). */
    fun parseDocumentsUntilBroken(text: String): List<SpecNode> =
        buildList { runCatching { Yaml().composeAll(StringReader(text)).forEach { add(SpecNode(it)) } } }
}
