package app.codemap

import org.yaml.snakeyaml.Yaml
import java.io.File
import java.io.StringReader

/** Reads YAML and JSON spec files into [SpecNode] trees that keep their lines. */
object SpecParser {
    /** The single document of the file at [path]; null when unreadable or unparseable. */
    fun parse(path: String): SpecNode? =
        runCatching { Yaml().compose(StringReader(File(path).readText())) }.getOrNull()?.let { SpecNode(it) }

    /** Every document of [text], in order; throws when the text is not YAML. */
    fun parseDocuments(text: String): List<SpecNode> =
        Yaml().composeAll(StringReader(text)).map { SpecNode(it) }
}
