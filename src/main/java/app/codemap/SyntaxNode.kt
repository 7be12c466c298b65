package app.codemap

/**
 * A named node of a parsed tree, copied out of tree-sitter so it outlives the native tree. Lines
 * are 1-based; offsets are UTF-8 byte offsets into the tree's source.
 */
class SyntaxNode(
    val type: String,
    private val startByte: Int,
    private val endByte: Int,
    val startLine: Int,
    /** The line of the node's last character. */
    val endLine: Int,
    val isExtra: Boolean,
    /** The field this node stands under in its parent, if any. */
    val fieldName: String?,
    val children: List<SyntaxNode>,
) {
    private var parentNode: SyntaxNode? = null

    init {
        children.forEach { it.parentNode = this }
    }

    val line: Int get() = startLine

    fun type(): String = type
    fun children(): List<SyntaxNode> = children
    fun line(): Int = startLine
    fun startLine(): Int = startLine
    fun startOffset(): Int = startByte
    fun endOffset(): Int = endByte
    fun parent(): SyntaxNode? = parentNode

    /** The first child under the field [name], else the first child of that type. */
    fun child(name: String): SyntaxNode? =
        children.firstOrNull { it.fieldName == name } ?: children.firstOrNull { it.type == name }
    fun childByField(name: String): SyntaxNode? = child(name)
    fun field(name: String): SyntaxNode? = child(name)
    fun findChild(name: String): SyntaxNode? = child(name)

    fun childOfType(type: String): SyntaxNode? = children.firstOrNull { it.type == type }
    fun childOfType(types: Array<String>): SyntaxNode? = children.firstOrNull { it.type in types }
    fun childrenByField(name: String): List<SyntaxNode> = children.filter { it.fieldName == name }

    /** This node and everything under it, in pre-order. */
    fun descendants(): Sequence<SyntaxNode> = sequence {
        yield(this@SyntaxNode)
        for (child in children) yieldAll(child.descendants())
    }
    fun allNodes(): Sequence<SyntaxNode> = descendants()
    fun walk(): Sequence<SyntaxNode> = descendants()
}
