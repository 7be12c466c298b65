/*
 * Parses protobuf source with the shared syntax parser and walks the whole tree, turning each rpc
 * directly under a service node into a Method tagged with its service name and line. A missing
 * grammar, a thrown error or a null tree all yield an empty list.
 */
package com.altatix.codemap.overview.parse

import app.codemap.LanguageSet
import app.codemap.SyntaxNode
import app.codemap.SyntaxParser
import app.codemap.SyntaxTree

// Finds service definitions in `.proto` files and extracts their rpc methods.
object ProtoServices {

  data class Method(val service: String, val name: String, val line: Int)

  fun isProtoFile(path: String): Boolean = path.endsWith(".proto")

  fun parseServices(content: String): List<Method> {
    if (LanguageSet.missing(listOf("proto")).isNotEmpty()) return emptyList()
    val tree = try { SyntaxParser.parse("proto", content) } catch (e: Throwable) { return emptyList() } ?: return emptyList()
    return tree.root().walk()
        .filter { it.type() == "service" }
        .flatMap { service -> collectServiceMethods(tree, service) }
        .toList()
  }

  private fun collectServiceMethods(tree: SyntaxTree, node: SyntaxNode): List<Method> {
    val service = node.child("service_name")?.let { tree.text(it)?.trim() } ?: ""
    // Nested rpcs are not collected, and an rpc without an rpc_name child is skipped.
    return node.children()
        .filter { it.type() == "rpc" }
        .mapNotNull { it.child("rpc_name")?.let { name -> Method(service, tree.text(name).trim(), it.line()) } }
  }
}
