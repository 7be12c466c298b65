package app.codemap

import org.yaml.snakeyaml.nodes.MappingNode
import org.yaml.snakeyaml.nodes.Node
import org.yaml.snakeyaml.nodes.ScalarNode
import org.yaml.snakeyaml.nodes.SequenceNode

/** A node of a YAML or JSON document, with the key node it stands under in its parent mapping. */
class SpecNode(private val node: Node, private val keyNode: Node? = null) {
    /** The value under [key] when this node is a mapping. */
    fun child(key: String): SpecNode? = (node as? MappingNode)?.value
        ?.firstOrNull { (it.keyNode as? ScalarNode)?.value == key }
        ?.let { SpecNode(it.valueNode, it.keyNode) }

    fun path(vararg keys: String): SpecNode? = keys.fold(this as SpecNode?) { at, key -> at?.child(key) }

    /** The values of a mapping, or the items of a sequence. */
    fun children(): List<SpecNode> = when (node) {
        is MappingNode -> node.value.map { SpecNode(it.valueNode, it.keyNode) }
        else -> items()
    }

    fun items(): List<SpecNode> = (node as? SequenceNode)?.value?.map { SpecNode(it) }.orEmpty()

    fun key(): String? = (keyNode as? ScalarNode)?.value

    /** 1-based: the line of its key where it has one, else of its value. */
    fun line(): Int = (keyNode ?: node).startMark.line + 1

    fun stringValue(): String? = (node as? ScalarNode)?.value
    fun scalar(): String? = stringValue()
    fun text(): String? = stringValue()
}
