package app.codemap

/** A parsed file: its root node and the UTF-8 bytes the node offsets point into. */
class SyntaxTree(val root: SyntaxNode, private val source: ByteArray) {
    fun root(): SyntaxNode = root
    fun rootNode(): SyntaxNode = root

    /** The source text of [node], sliced from the UTF-8 bytes. */
    fun text(node: SyntaxNode): String =
        String(source, node.startOffset(), node.endOffset() - node.startOffset(), Charsets.UTF_8)
    fun textOf(node: SyntaxNode): String = text(node)
}
