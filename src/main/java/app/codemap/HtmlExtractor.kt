package app.codemap

/**
 * Pulls readable text out of HTML documents parsed with the `html` grammar.
 *
 * Runs inside `head`/`noscript`/`svg`/`template`/`script`/`style` are skipped in the
 * body pass. The `title` element and meta descriptions are collected separately.
 * Inline elements (a, span, b, …) don't break a text run, so "login <b>failed</b>."
 * stays one block. Whitespace is normalized per block.
 */
object HtmlExtractor {

    private val inlineTags = setOf(
        "a", "span", "b", "i", "em", "strong", "code", "small", "sup", "sub",
        "mark", "u", "abbr", "cite", "q", "time", "label", "font", "s", "kbd", "var",
    )
    private val skipTags = setOf("head", "noscript", "svg", "template", "script", "style")
    private val metaKeys = setOf("description", "og:title", "og:description", "twitter:title", "twitter:description")

    private val entities = mapOf(
        "nbsp" to " ", "amp" to "&", "quot" to "\"", "apos" to "'",
        "lt" to "<", "gt" to ">", "rsquo" to "’", "lsquo" to "‘",
        "rdquo" to "”", "ldquo" to "“", "mdash" to "—", "ndash" to "–",
        "hellip" to "…", "copy" to "©", "middot" to "·",
    )

    private fun parse(html: String): SyntaxTree? =
        runCatching { SyntaxParser.parse("html", html) }.getOrNull()

    /**
     * Title and meta description texts followed by the page's text blocks, whitespace-normalized.
     * Blocks of fewer than three words are dropped, duplicates removed. Never throws on bad HTML.
     */
    fun extractTexts(html: String): List<String> {
        val tree = parse(html) ?: return emptyList()
        val out = mutableListOf<String>()
        // Title and meta are read from the whole tree here because the body pass below skips
        // `head`, where they normally sit.
        for (node in tree.rootNode().descendants().filter { it.isElement() }) {
            when (node.tagName(tree)) {
                "title" -> out += TextCollector(tree).also { it.collectNode(node, skipSkips = true) }.finish()
                "meta" -> {
                    val attrs = node.attributesOf(tree)
                    val key = (attrs["name"] ?: attrs["property"])?.lowercase()
                    // A null key fails the set test, so meta tags without name or property are
                    // ignored. Attribute values come back raw, so entities are decoded here.
                    if (key in metaKeys) attrs["content"]?.let(::decodeEntities)?.let(out::add)
                }
            }
        }
        // Runs after the title and meta pass, so those texts come first and `distinct` keeps them
        // over identical body blocks.
        out += TextCollector(tree).also { it.collectNode(tree.rootNode()) }.finish()
        return out
            .map { it.split(' ', '\n', '\t', '\r', '\u00a0').filter(String::isNotEmpty).joinToString(" ") }
            .filter { line -> line.count { it == ' ' } + 1 >= 3 }
            .distinct()
    }

    /** The document's `<title>` text, or null. Never throws on bad HTML. */
    fun extractTitle(html: String): String? {
        val tree = parse(html) ?: return null
        val title = tree.rootNode().descendants()
            .firstOrNull { it.type() == "element" && it.tagName(tree) == "title" } ?: return null
        // A title holding block children yields several runs, which are joined with a space.
        return TextCollector(tree).also { it.collectNode(title, skipSkips = true) }.finish()
            .joinToString(" ").trim().ifEmpty { null }
    }

    /** Markdown image targets followed by the `src` values of `img` elements. */
    fun extractImageUrls(html: String): List<String> {
        // The tree may be null here. The Markdown scan still runs on the raw text.
        val tree = parse(html)
        val fromHtml = tree?.rootNode()?.descendants()
            ?.filter { it.isImgElement(tree) }
            ?.mapNotNull { it.imgSrc(tree) }
            ?.toList() ?: emptyList()
        val fromMarkdown = buildList {
            var i = html.indexOf("![")
            while (i >= 0) {
                val j = html.indexOf("](", i)
                val nl = html.indexOf('\n', i).let { if (it < 0) html.length else it }
                // "](" must sit on the same line as "![". For "![a](x.png)" with i = 0, j is 3 and
                // the target starts at 5.
                if (j in i until nl) {
                    // The target ends at the closing parenthesis or at a title separated by a space.
                    val end = (j + 2 until nl).firstOrNull { html[it] == ')' || html[it] == ' ' }
                    // Empty targets such as "![a]()" are rejected, as is a target with no ')' or
                    // space before the line end.
                    if (end != null && end > j + 2) add(html.substring(j + 2, end))
                }
                // Steps past only the "![" just seen, so a nested "![" is still found.
                i = html.indexOf("![", i + 2)
            }
        }
        return (fromMarkdown + fromHtml).distinct()
    }

    private fun SyntaxNode.isElement() = type() == "element"

    private fun SyntaxNode.tagName(tree: SyntaxTree): String? =
        childOfType(arrayOf("start_tag", "self_closing_tag"))
            ?.childOfType(arrayOf("tag_name"))
            ?.let { tree.textOf(it).lowercase() }

    private fun SyntaxNode.attributesOf(tree: SyntaxTree): Map<String, String> {
        val startTag = childOfType(arrayOf("start_tag", "self_closing_tag"))
        return startTag?.children()
            ?.filter { it.type() == "attribute" }
            ?.mapNotNull { attr ->
                val name = attr.childOfType(arrayOf("attribute_name"))?.let { tree.textOf(it).lowercase() }
                    ?: return@mapNotNull null
                // A quoted value takes its inner text. Attributes without a value are dropped.
                // Duplicate names keep the last value.
                val value = attr.childOfType(arrayOf("quoted_attribute_value"))?.childOfType(arrayOf("attribute_value"))
                    ?: attr.childOfType(arrayOf("attribute_value"))
                    ?: return@mapNotNull null
                name to tree.textOf(value)
            }
            ?.toMap() ?: emptyMap()
    }

    private fun SyntaxNode.isImgElement(tree: SyntaxTree) =
        type() == "element" && tagName(tree) == "img"

    private fun SyntaxNode.imgSrc(tree: SyntaxTree) = attributesOf(tree)["src"]

    private fun decodeEntity(text: String): String {
        val name = text.removePrefix("&").removeSuffix(";")
        return when {
            name.startsWith("#") -> {
                val code = if (name.startsWith("#x", ignoreCase = true)) {
                    name.drop(2).toIntOrNull(16)
                } else name.drop(1).toIntOrNull()
                // "&#x41;" and "&#65;" both give "A". Unparsable or out-of-range codes, negatives
                // included, return the input unchanged.
                code?.takeIf { Character.isValidCodePoint(it) }?.let { String(Character.toChars(it)) } ?: text
            }
            else -> entities[name] ?: text
        }
    }

    private fun decodeEntities(text: String): String {
        val sb = StringBuilder()
        var i = 0
        while (i < text.length) {
            val semi = if (text[i] == '&') text.indexOf(';', i) else -1
            // The ';' must be 2 to 10 characters after '&'. Otherwise the '&' is copied literally,
            // e.g. "&;" or a ';' far away.
            if (semi in i + 2..i + 10) { sb.append(decodeEntity(text.substring(i, semi + 1))); i = semi + 1 }
            else sb.append(text[i++])
        }
        return sb.toString()
    }

    private class TextCollector(private val tree: SyntaxTree) {
        private val out = mutableListOf<String>()
        private val sb = StringBuilder()
        /**
         * -1 means no word has been written since the last flush.
         */
        private var last = -1

        fun finish(): List<String> { flush(); return out }
        private fun flush() {
            if (!sb.isBlank()) out += sb.toString()
            sb.clear(); last = -1
        }
        private fun word(node: SyntaxNode, value: String) {
            // A space goes in only where the source has a gap, so "fail<b>ed</b>" stays "failed".
            if (sb.isNotEmpty() && node.startOffset() > last) sb.append(' ')
            sb.append(value)
            last = node.endOffset()
        }

        fun collectNode(node: SyntaxNode, skipSkips: Boolean = false) {
            when (node.type()) {
                "element" -> {
                    val tag = node.tagName(tree)
                    // skipSkips covers only the node passed in. Its children use the default.
                    if (tag in skipTags && !skipSkips) return
                    // An element with no readable tag name counts as a block and breaks the run.
                    val inline = tag != null && tag in inlineTags
                    if (!inline) flush()
                    for (child in node.children()) collectNode(child)
                    if (!inline) flush()
                }
                "text" -> word(node, tree.textOf(node))
                "entity" -> word(node, decodeEntity(tree.textOf(node)))
                // A tag right after the last word is no gap: "fail<b>ed" stays one word.
                "start_tag", "end_tag" -> if (node.startOffset() == last) last = node.endOffset()
                // The grammar leaves the text after a bare `&` (or `&#xZZ;`) in an ERROR node.
                "ERROR" -> word(node, decodeEntities(tree.textOf(node)))
                "fragment", "document" -> for (child in node.children()) collectNode(child)
            }
        }
    }
}
