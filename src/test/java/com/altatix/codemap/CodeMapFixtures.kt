/*
 * Fixtures for the code-map tests: three files, a flow graph between their functions, type
 * references among them, and edgeLinks and typeLinks built eagerly by blocking on the link
 * lambdas. The data also holds cases the lambdas are expected to drop: calls and references within
 * one file and to files outside the given set.
 */
package com.altatix.codemap

import com.altatix.client.response.FlowEdge
import com.altatix.client.response.FlowNode
import com.altatix.client.response.TypeLink
import kotlinx.coroutines.runBlocking

/** A small code map's files, flow graph and type references, and the links built from them. */
const val FILE_A = "src/a/A.kt"
const val FILE_B = "src/b/B.kt"
const val FILE_C = "lib/C.kt"

/**
 * The path's first segment, src for src/a/A.kt, is passed as one of the MapFile fields.
 */
fun mapFile(path: String, category: String = "code", fanOut: Int = 0, entryScore: Int = 0) =
    MapFile(path, "kotlin", 1, null, category, path.substringBefore('/'), "", 1, fanOut = fanOut, entryScore = entryScore)

val flowNodes = mapOf(
    "a" to FlowNode("main", FILE_A, 1), "a2" to FlowNode("help", FILE_A, 5), "b" to FlowNode("run", FILE_B, 2),
    "c" to FlowNode("go", FILE_C, 3), "x" to FlowNode("ext", "X.kt", 1),
)
val flowEdges = listOf(FlowEdge("b", "c", 20, "mid")) +
    listOf(10, 11, 12, 13).map { FlowEdge(if (it == 11) "a2" else "a", "b", it, if (it == 10) "high" else "low") } +
    listOf(FlowEdge("a", "a2", 3, "x"), FlowEdge("a", "x", 4, "x"))
val typeReferences = listOf(
    TypeLink(FILE_A, FILE_B, "Run", 7, "high"), TypeLink(FILE_B, FILE_A, "Main", 9, "low"), TypeLink(FILE_A, FILE_B, "Go", 8, "low"),
    TypeLink(FILE_A, FILE_A, "Self", 1, "x"), TypeLink(FILE_B, FILE_C, "Go", 2, "x"), TypeLink(FILE_A, "X.kt", "Ext", 3, "x"),
)
val edgeLinks = runBlocking { EdgeLinksLambda(flowEdges, flowNodes, setOf(FILE_A, FILE_B, FILE_C)).runSuspend(this) }
val typeLinks = runBlocking { TypeLinksLambda(typeReferences, setOf(FILE_A, FILE_B)).runSuspend(this) }
