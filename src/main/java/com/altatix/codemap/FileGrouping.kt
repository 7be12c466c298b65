package com.altatix.codemap

import com.altatix.client.response.FlowNode
import kotlin.collections.Grouping

/**
 * Lets flow nodes be grouped by their file field; each Grouping operation iterates the node
 * collection afresh.
 */
class FileGrouping(private val nodes: Iterable<FlowNode>) : Grouping<FlowNode, String> {
    override fun sourceIterator(): Iterator<FlowNode> {
        return nodes.iterator();
    }

    override fun keyOf(element: FlowNode): String {
        return element.file;
    }
}
