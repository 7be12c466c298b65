package app.codemap

/**
 * Pulls user-facing text — JSX text and prop copy in `.tsx`, `.jsx`, `.vue`,
 * `.svelte`, `.html`, `.astro` — out of markup files. The syntax tree comes
 * from [SyntaxParser].
 *
 * Only visible text and a whitelist of common prop keys are taken, not every
 * string in the file. Props whose value is not a single plain string
 * (`title={count > 0 ? "a" : "b"}`, `{...props}`) are skipped.
 */
internal object MarkupTextExtractor {

    private val languageByExtension = mapOf(
        "tsx" to "tsx", "jsx" to "javascript",
        "vue" to "vue", "svelte" to "svelte",
        "astro" to "html",
        "html" to "html", "htm" to "html",
    )

    /** Attribute/key names that carry human-facing copy — whitelist, not attrs like `value`. */
    private val textKeyNames = setOf(
        "title", "description", "label", "heading", "subtitle", "body",
        "text", "caption", "alt", "tagline", "summary", "placeholder", "aria-label",
    )

    /** The html nodes that make up a run of text. */
    private val runTypes = setOf("text", "entity", "ERROR")

    /** Characters that separate words when whitespace is collapsed. */
    private val whitespaceChars = setOf(' ', '\n', '\t', '\r')

    fun hasMarkupExtension(path: String): Boolean =
        path.substringAfterLast('.', "").lowercase() in languageByExtension

    /**
     * Returns `line to "fragment1 · fragment2"` pairs sorted by line.
     * Returns an empty list whenever the file has no extractable text.
     */
    fun extractTexts(path: String, source: String): List<Pair<Int, String>> {
        val ext = path.substringAfterLast('.', "").lowercase()
        val language = languageByExtension[ext] ?: return emptyList()
        // Astro's frontmatter is TypeScript, not HTML — drop it so the HTML
        // parser doesn't mistake it for text, keeping line numbers intact.
        val effective = if (language == "html" && ext == "astro") stripFrontMatter(source) else source
        // A parser failure gives an empty result instead of an exception.
        val tree = runCatching { SyntaxParser.parse(language, effective) }.getOrNull() ?: return emptyList()

        // Every node of the tree, in traversal order.
        val byLine = tree.root().walk()
            .mapNotNull { node -> nodeText(tree, node)?.let { node.line() to it } }
            .filter { isProseText(it.second) }
            .toList()
            .groupBy({ it.first }, { it.second })

        // The sorted map orders output by line. Repeated fragments on one line are kept once, then
        // joined, e.g. 4 to "Save your work · Cancel this change now".
        return byLine.toSortedMap().map { (line, texts) -> line to texts.distinct().joinToString(" · ") }
    }

    /**
     * The visible-text fragment a node contributes, or null when the node isn't
     * a text carrier.
     */
    private fun nodeText(tree: SyntaxTree, node: SyntaxNode): String? = when (node.type()) {
        // Markup prose: JSX text nodes, raw HTML/Svelte/Astro text leaves.
        "jsx_text", "text", "ERROR" -> textRun(tree, node)?.let(::normalizeWhitespace)

        // `<Button title="Save" />` / `<Foo label={"Save"} />` — whitelisted key + a single plain string.
        "jsx_attribute" -> {
            val key = node.childOfType("property_identifier")
            if (key != null && tree.text(key) in textKeyNames) {
                // The copy may be a direct string `title="Save"` or one wrapped in an expression
                // `title={"Save"}`. Other expressions give null.
                val string = node.childOfType("string")
                    ?: node.childOfType("jsx_expression")?.childOfType("string")
                joinedNodeText(tree, string)
            } else null
        }

        // Object literal property: `{ title: "Welcome" }`.
        "pair" -> {
            val key = node.childByField("key")
            // Object keys may be bare or quoted, as in `"title"` or `'title'`. Stripping the
            // quotes lets both match the whitelist.
            if (key != null && tree.text(key).trim('"', '\'') in textKeyNames) {
                joinedNodeText(tree, node.childByField("value")?.takeIf { it.type() == "string" })
            } else null
        }

        // HTML/Vue/Svelte `<button title="Save">` / `alt="my photo"`.
        "attribute" -> {
            val name = node.childOfType("attribute_name")
            // HTML attribute names are compared lowercased, so `TITLE` matches. JSX keys above
            // must match exactly.
            if (name != null && tree.text(name).lowercase() in textKeyNames) {
                // Only quoted values are read, so `title=Save` without quotes gives null.
                val value = node.childOfType("quoted_attribute_value")?.childOfType("attribute_value")
                value?.let { normalizeWhitespace(tree.text(it)) }
            } else null
        }
        else -> null
    }

    /**
     * The node's text. A bare `&` in html text leaves the rest of the text in an ERROR node, so text,
     * entity and ERROR siblings that stand together with one are read as one run, at its first node.
     */
    private fun textRun(tree: SyntaxTree, node: SyntaxNode): String? {
        val parent = node.parent() ?: return tree.text(node)
        if (parent.type() == "ERROR") return null
        val siblings = parent.children()
        val at = siblings.indexOf(node)
        val start = (at downTo 0).takeWhile { siblings[it].type() in runTypes }.lastOrNull() ?: at
        val run = siblings.drop(start).takeWhile { it.type() in runTypes }
        return when {
            run.none { it.type() == "ERROR" } -> tree.text(node)
            start == at -> run.joinToString(" ") { tree.text(it) }
            else -> null
        }
    }

    /**
     * Joins the text of a single-literal string node's fragments, skipping
     * anything interpolated (`${count}`, `{expr}`). Null when [string] is null
     * or has any non-fragment child.
     */
    private fun joinedNodeText(tree: SyntaxTree, string: SyntaxNode?): String? {
        if (string == null) return null
        val children = string.children()
        // One interpolated child rejects the whole string rather than keeping its literal parts.
        if (!children.all { it.type() == "string_fragment" }) return null
        return normalizeWhitespace(children.joinToString("") { tree.text(it) })
    }

    /**
     * Collapse any run of whitespace — spaces/tabs, or `\r\n` — into single
     * spaces.
     */
    private fun normalizeWhitespace(text: String): String =
        text.split(*whitespaceChars.toCharArray()).filter { it.isNotEmpty() }.joinToString(" ")

    /**
     * Word-shaped heuristic: at least 3 space-separated segments and at
     * least one letter.
     */
    private fun isProseText(text: String): Boolean {
        // This counts spaces after whitespace is collapsed, so they are single. "Save your work"
        // has 2 spaces, which makes 3 words and passes. "Save changes" fails.
        val words = 1 + text.count { it == ' ' }
        return words >= 3 && text.any { it.isLetter() }
    }

    /**
     * Blanks out an Astro file's leading `--- ... ---` frontmatter block,
     * replacing each line with an empty line so the line numbers the HTML parser
     * hands back still point to the original row.
     */
    private fun stripFrontMatter(source: String): String {
        val lines = source.lines()
        if (lines.firstOrNull()?.trim() != "---") return source
        // If there is no closing fence, the source is parsed unchanged.
        val close = (1 until lines.size).firstOrNull { lines[it].trim() == "---" } ?: return source
        // Lines up to and including the closing fence become empty, so the line count is kept.
        // Rejoining with "\n" also turns "\r\n" endings into "\n".
        return lines.mapIndexed { i, line -> if (i <= close) "" else line }.joinToString("\n")
    }
}
