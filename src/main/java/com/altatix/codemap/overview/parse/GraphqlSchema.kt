package com.altatix.codemap.overview.parse

import app.codemap.LanguageSet
import app.codemap.SyntaxNode
import app.codemap.SyntaxParser
import app.codemap.SyntaxTree

/**
 * Reader for GraphQL schema (`.graphql` / `.graphqls` / `.gql`) files. It extracts the
 * `Query` / `Mutation` / `Subscription` root fields (including those added via `extend type`),
 * one per field.
 *
 * It reads the syntax tree directly. First it finds the `root_operation_type_definition`
 * aliases (`schema { query: Q … }`, which resolves renamed roots like `query: RootQuery`).
 * Then, for each root type, it reads the `fields_definition` of the matching
 * `object_type_definition` / `object_type_extension` and takes each field's `name` from its
 * source text.
 */
object GraphqlSchema {

  /**
   * Matched case-sensitively; a path with no dot yields "" and never matches.
   */
  private val graphqlExtensions = setOf("graphql", "graphqls", "gql")

  /** Whether `path` is a GraphQL schema file, judged by its extension. */
  fun isGraphqlFile(path: String): Boolean = path.substringAfterLast('.', "") in graphqlExtensions

  /** One root operation field, by kind (`query` / `mutation` / `subscription`). */
  data class Operation(val name: String, val kind: String, val line: Int)

  /** Reads the `Query` / `Mutation` / `Subscription` root fields out of [text]. */
  fun parseOperations(text: String): List<Operation> {
    // Nothing to read when the GraphQL grammar is not available.
    if (LanguageSet.missing(listOf("graphql")).isNotEmpty()) return emptyList()
    /**
     * A parse failure yields an empty list instead of throwing.
     */
    val tree = runCatching { SyntaxParser.parse("graphql", text) }.getOrNull() ?: return emptyList()
    val nodes = tree.rootNode().descendants().toList()

    // Root aliases — `schema { query: Q  mutation: M  subscription: S }` maps a type name to its
    // operation kind, overriding the default root type names below.
    val rootTypes = nodes.filter { it.type() == "root_operation_type_definition" }
      .mapNotNull { node ->
        val kind = node.childByField("operation_type")?.let(tree::textOf)?.trim() ?: return@mapNotNull null
        // An alias missing its operation kind or type name is dropped.
        val type = node.childByField("named_type") ?: return@mapNotNull null
        extractName(tree, type)?.let { it to kind }
      }.toMap()

    /**
     * Right-hand entries win on a shared key, and the defaults stay in place, so `schema { query:
     * RootQuery }` gives RootQuery→query while Query→query remains.
     */
    val kinds = rootOperationKinds + rootTypes

    /**
     * Extensions are read like definitions, so fields added by `extend type Query` are listed in
     * tree order after or among the base fields.
     */
    return nodes
      .filter { it.type() == "object_type_definition" || it.type() == "object_type_extension" }
      .flatMap { typeDef ->
        val kind = extractName(tree, typeDef)?.let(kinds::get)
          ?: return@flatMap emptyList()
        // A type or extension with no fields block contributes nothing.
        val fields = typeDef.childByField("fields_definition")?.children() ?: emptyList()
        fields.filter { it.type() == "field_definition" }.mapNotNull { field ->
          val nameNode = field.childByField("name") ?: return@mapNotNull null
          // The reported line comes from the name node, not the whole field definition.
          val name = extractName(tree, field) ?: return@mapNotNull null
          Operation(name, kind, nameNode.startLine())
        }
      }
  }

  private fun extractName(tree: SyntaxTree, node: SyntaxNode): String? =
    node.childByField("name")?.let(tree::textOf)?.trim()

  private val rootOperationKinds = mapOf("Query" to "query", "Mutation" to "mutation", "Subscription" to "subscription")
}
