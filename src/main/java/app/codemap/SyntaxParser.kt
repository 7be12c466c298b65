package app.codemap

import org.treesitter.TSLanguage
import org.treesitter.TSNode
import org.treesitter.TSParser
import org.treesitter.TreeSitterBash
import org.treesitter.TreeSitterDart
import org.treesitter.TreeSitterDockerfile
import org.treesitter.TreeSitterGraphql
import org.treesitter.TreeSitterHtml
import org.treesitter.TreeSitterJavascript
import org.treesitter.TreeSitterKotlin
import org.treesitter.TreeSitterPython
import org.treesitter.TreeSitterSvelte
import org.treesitter.TreeSitterSwift
import org.treesitter.TreeSitterTsx
import org.treesitter.TreeSitterTypescript

/**
 * Parses text with a tree-sitter grammar into a [SyntaxTree] of named nodes. Text with a syntax
 * error is rejected with an exception, as is an unknown language; `html` keeps the recovered tree,
 * whose ERROR nodes hold the text after a bare `&`.
 */
object SyntaxParser {
    private val grammars: Map<String, () -> TSLanguage> = mapOf(
        "bash" to ::TreeSitterBash,
        "dockerfile" to ::TreeSitterDockerfile,
        "python" to ::TreeSitterPython,
        "javascript" to ::TreeSitterJavascript,
        "typescript" to ::TreeSitterTypescript,
        "tsx" to ::TreeSitterTsx,
        "html" to ::TreeSitterHtml,
        "graphql" to ::TreeSitterGraphql,
        "swift" to ::TreeSitterSwift,
        "kotlin" to ::TreeSitterKotlin,
        "dart" to ::TreeSitterDart,
        "svelte" to ::TreeSitterSvelte,
        "make" to ::TreeSitterMake,
        "vue" to ::TreeSitterVue,
    )

    private val lineGrammars = setOf("dockerfile", "make")

    /** The languages [parse] takes; `proto` goes to the stand-in [ProtoGrammar]. */
    val languages: Set<String> get() = grammars.keys + "proto"

    fun parse(language: String, text: String): SyntaxTree {
        if (language == "proto") return ProtoGrammar.parse(text)
        val grammar = grammars[language] ?: throw IllegalArgumentException("No grammar for $language")
        val parser = TSParser()
        parser.setLanguage(grammar())
        // The line grammars end each instruction or rule at a newline, so a last line gets one.
        val input = if (language in lineGrammars && !text.endsWith("\n")) text + "\n" else text
        val tree = parser.parseString(null, input)
        val root = tree.rootNode
        if (root.hasError() && language != "html") throw IllegalArgumentException("The $language text does not parse")
        return SyntaxTree(copy(root, null), input.toByteArray(Charsets.UTF_8))
    }

    private fun copy(node: TSNode, fieldName: String?): SyntaxNode {
        val children = (0 until node.namedChildCount).map { i ->
            copy(node.getNamedChild(i), node.getFieldNameForNamedChild(i))
        }
        val end = node.endPoint
        // A node that ends just after a newline has its last character on the line before.
        val endLine = if (end.column == 0 && node.endByte > node.startByte) end.row else end.row + 1
        return SyntaxNode(
            node.type, node.startByte, node.endByte, node.startPoint.row + 1, endLine,
            node.isExtra, fieldName, children,
        )
    }
}
