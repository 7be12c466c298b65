package com.altatix.codemap

import com.altatix.client.response.FlowEdge
import com.altatix.client.response.FlowNode
import com.altatix.client.response.MapCallSite
import com.altatix.client.response.TypeLink
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals

const val A = "src/a/A.kt"
const val B = "src/b/B.kt"
const val C = "lib/C.kt"

fun mf(p: String, cat: String = "code", fan: Int = 0, score: Int = 0) =
    MapFile(p, "kotlin", 1, null, cat, p.substringBefore('/'), "", 1, fanOut = fan, entryScore = score)

private val nodes = mapOf(
    "a" to FlowNode("main", A, 1), "a2" to FlowNode("help", A, 5), "b" to FlowNode("run", B, 2),
    "c" to FlowNode("go", C, 3), "x" to FlowNode("ext", "X.kt", 1),
)
private val edges = listOf(FlowEdge("b", "c", 20, "mid")) +
    listOf(10, 11, 12, 13).map { FlowEdge(if (it == 11) "a2" else "a", "b", it, if (it == 10) "high" else "low") } +
    listOf(FlowEdge("a", "a2", 3, "x"), FlowEdge("a", "x", 4, "x"))
private val types = listOf(
    TypeLink(A, B, "Run", 7, "high"), TypeLink(B, A, "Main", 9, "low"), TypeLink(A, B, "Go", 8, "low"),
    TypeLink(A, A, "Self", 1, "x"), TypeLink(B, C, "Go", 2, "x"), TypeLink(A, "X.kt", "Ext", 3, "x"),
)
private val inc = setOf(A, B, C)
private val mapping = mapOf(A to "A", B to "B")
val edgeLinks = runBlocking { CompanionLambda2(edges, nodes, inc).runSuspend(this) }
val typeLinks = runBlocking { CompanionLambda4(types, setOf(A, B)).runSuspend(this) }

class CodeMapTest {
    private fun cs(f: String, vararg l: Pair<Int, String>) = l.map { MapCallSite(f, it.first, it.second) }

    @Test
    fun lambda1GroupsFiles() = runBlocking {
        val files = listOf("z/Z.kt", A, "d/D.kt", B, C).associateWith { mf(it) }
        assertEquals(listOf(listOf(C, A, B), listOf("d/D.kt"), listOf("z/Z.kt")), CompanionLambda1(files, edgeLinks).runSuspend(this))
    }

    @Test
    fun lambda2LinksFromEdges() = assertEquals(
        listOf(
            MapLink(A, B, 4, "high", cs(A, 10 to "run", 11 to "run", 12 to "run")),
            MapLink(B, C, 1, "mid", cs(B, 20 to "go")),
        ),
        edgeLinks,
    )

    @Test
    fun lambda3And6GroupNames() = runBlocking {
        assertEquals(listOf(listOf(A, B), listOf(C)), CompanionLambda3(setOf(C, B, A), typeLinks).runSuspend(this))
        assertEquals(listOf(listOf(C), listOf(A), listOf(B)), CompanionLambda6(listOf(C, B, A), typeLinks).runSuspend(this))
    }

    @Test
    fun lambda4LinksFromTypes() = assertEquals(
        listOf(
            MapLink(A, B, 0, "high", emptyList(), 2, cs(A, 7 to "Run", 8 to "Go")),
            MapLink(B, A, 0, "low", emptyList(), 1, cs(B, 9 to "Main")),
        ),
        typeLinks,
    )

    @Test
    fun lambda5And7Rename() = runBlocking {
        val r = setOf("A", "B", C)
        assertEquals(listOf(MapLink("A", "B", 4, "high", cs("A", 10 to "run", 11 to "run", 12 to "run"))),
            CompanionLambda5(edges, nodes, r, mapping).runSuspend(this))
        assertEquals(listOf(2, 1), CompanionLambda7(types, r, mapping).runSuspend(this).map { it.references })
    }

    @Test
    fun groupingsAndComparators() {
        val files = listOf(mf(A, fan = 2), mf(B, score = 3), mf(C, "test", 9), mf("src/a/D.kt", "doc"))
        val map = CodeMap(files.associateBy { it.path }, edgeLinks + typeLinks, "p", "r")
        assertEquals(mapOf("src" to 3, "lib" to 1), FileKeyGrouping(files, map).eachCount())
        assertEquals(mapOf(A to 2, B to 1, C to 1, "X.kt" to 1), FileGrouping(nodes.values).eachCount())
        assertEquals(mapOf(A to 2, B to 2), FromGrouping(map.links).eachCount())
        assertEquals(mapOf(B to 2, C to 1, A to 1), ToGrouping(map.links).eachCount())
        assertEquals(LinkFromGrouping(map.links).eachCount(), FromGrouping(map.links).eachCount())
        assertEquals(LinkToGrouping(map.links).eachCount(), ToGrouping(map.links).eachCount())
        fun order(c: Comparator<MapFile>) = files.sortedWith(c).map { it.path }
        assertEquals(listOf(B, C, A, "src/a/D.kt"), order(ThenByFanOut<MapFile>(FileEntryScoreDescending<MapFile>())))
        assertEquals(listOf(A, B, "src/a/D.kt", C), order(PathTieBreakComparator(FanTotalTieBreakComparator(CategoryComparator()))))
        assertEquals(listOf(listOf(2, 3), listOf(1), listOf(4)),
            listOf(listOf(4), listOf(1), listOf(2, 3)).sortedWith(ThenByFirstElement(ListSizeDescendingAlt<Int>())))
    }
}
