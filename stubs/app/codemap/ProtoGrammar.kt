package app.codemap

/**
 * A stand-in for a proto grammar: no tree-sitter grammar for `.proto` files is served by any
 * registry, so this small reader builds the tree `ProtoServices` walks. The root holds a
 * `service` node for each top-level service, with a `service_name` child and an `rpc` child for
 * each rpc, which holds an `rpc_name` child. Lines are 1-based and offsets are UTF-8 byte offsets
 * into the source. Comments are skipped, and so are option blocks `{ option ...; }`: they are
 * read as the end of their rpc.
 */
internal object ProtoGrammar {
    private class Token(val text: String, val start: Int, val end: Int, val line: Int)

    /** Comments, strings, words, then any other single character. */
    private val tokenPattern =
        Regex("""//[^\n]*|/\*[\s\S]*?(?:\*/|$)|"(?:\\.|[^"\\\n])*"?|'(?:\\.|[^'\\\n])*'?|[\w.]+|\S""")

    fun parse(text: String): SyntaxTree {
        val tokens = tokens(text)
        val services = statements(tokens, 0, tokens.size)
            .filter { (from, _) -> tokens[from].text == "service" }
            .map { (from, to) ->
                val rpcs = statements(tokens, from + 3, to)
                    .filter { (start, _) -> tokens[start].text == "rpc" }
                    .map { (start, end) -> node("rpc", tokens, start, end, node("rpc_name", tokens, start + 1, start + 1)) }
                node("service", tokens, from, to, node("service_name", tokens, from + 1, from + 1), *rpcs.toTypedArray())
            }
        val source = text.toByteArray(Charsets.UTF_8)
        return SyntaxTree(SyntaxNode("source_file", 0, source.size, 1, 1 + text.dropLast(1).count { it == '\n' }, false, null, services), source)
    }

    /**
     * The statements among tokens [from] until [until] as (first, last) token indices: each ends
     * with a `;` outside braces or with the `}` that closes its block.
     */
    private fun statements(tokens: List<Token>, from: Int, until: Int): List<Pair<Int, Int>> {
        val result = mutableListOf<Pair<Int, Int>>()
        var start = from
        var depth = 0
        for (i in from until until) {
            when (tokens[i].text) {
                "{" -> depth++
                "}" -> depth--
            }
            if (depth == 0 && (tokens[i].text == ";" || tokens[i].text == "}")) {
                result += start to i
                start = i + 1
            }
        }
        if (start < until) result += start to until - 1
        return result
    }

    private fun node(type: String, tokens: List<Token>, first: Int, last: Int, vararg children: SyntaxNode) =
        SyntaxNode(type, tokens[first].start, tokens[last].end, tokens[first].line, tokens[last].line, false, null, children.toList())

    private fun tokens(text: String): List<Token> {
        // The UTF-8 byte offset of each char index: a surrogate pair's halves take 2 bytes each.
        val offsets = IntArray(text.length + 1)
        for (i in text.indices) {
            val c = text[i].code
            offsets[i + 1] = offsets[i] + if (c < 0x80) 1 else if (c < 0x800 || text[i].isSurrogate()) 2 else 3
        }
        val tokens = mutableListOf<Token>()
        var line = 1
        var at = 0
        for (match in tokenPattern.findAll(text)) {
            line += (at until match.range.first).count { text[it] == '\n' }
            at = match.range.first
            if (match.value.startsWith("//") || match.value.startsWith("/*")) continue
            tokens += Token(match.value, offsets[match.range.first], offsets[match.range.last + 1], line)
        }
        return tokens
    }
}
