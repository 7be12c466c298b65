/*
 * Checks the lambdas that group files and turn flow edges and type references into MapLink values.
 * It also checks the groupings and comparators that count and order files and links, all over the
 * CodeMapFixtures data.
 */
package com.altatix.codemap

import com.altatix.client.response.MapCallSite
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals

class CodeMapTest {
    private fun callSites(file: String, vararg sites: Pair<Int, String>) = sites.map { MapCallSite(file, it.first, it.second) }

    @Test
    fun lambda1GroupsFiles() = runBlocking {
        val files = listOf("z/Z.kt", FILE_A, "d/D.kt", FILE_B, FILE_C).associateWith { mapFile(it) }
        // The three fixture files are linked by calls and form one group in path order; groups
        // come largest first, then by path.
        assertEquals(listOf(listOf(FILE_C, FILE_A, FILE_B), listOf("d/D.kt"), listOf("z/Z.kt")), GroupFilesLambda(files, edgeLinks).runSuspend(this))
    }

    @Test
    fun lambda2LinksFromEdges() = assertEquals(
        listOf(
            MapLink(FILE_A, FILE_B, 4, "high", callSites(FILE_A, 10 to "run", 11 to "run", 12 to "run")),
            MapLink(FILE_B, FILE_C, 1, "mid", callSites(FILE_B, 20 to "go")),
        ),
        edgeLinks,
    )

    @Test
    fun lambda3And6GroupNames() = runBlocking {
        // References join FILE_A and FILE_B; grouped by calls, which typeLinks lack, each file
        // stands alone in path order.
        assertEquals(listOf(listOf(FILE_A, FILE_B), listOf(FILE_C)), GroupNamesLambda(setOf(FILE_C, FILE_B, FILE_A), typeLinks).runSuspend(this))
        assertEquals(listOf(listOf(FILE_C), listOf(FILE_A), listOf(FILE_B)), GroupNamesByCallsLambda(listOf(FILE_C, FILE_B, FILE_A), typeLinks).runSuspend(this))
    }

    @Test
    fun lambda4LinksFromTypes() = assertEquals(
        listOf(
            MapLink(FILE_A, FILE_B, 0, "high", emptyList(), 2, callSites(FILE_A, 7 to "Run", 8 to "Go")),
            MapLink(FILE_B, FILE_A, 0, "low", emptyList(), 1, callSites(FILE_B, 9 to "Main")),
        ),
        typeLinks,
    )

    @Test
    fun lambda5And7Rename() = runBlocking {
        val renamed = setOf("A", "B", FILE_C)
        val mapping = mapOf(FILE_A to "A", FILE_B to "B")
        // With the files renamed to A and B, only the A to B call link is expected.
        assertEquals(listOf(MapLink("A", "B", 4, "high", callSites("A", 10 to "run", 11 to "run", 12 to "run"))),
            RenamedEdgeLinksLambda(flowEdges, flowNodes, renamed, mapping).runSuspend(this))
        assertEquals(listOf(2, 1), RenamedTypeLinksLambda(typeReferences, renamed, mapping).runSuspend(this).map { it.references })
    }

    @Test
    fun groupingsAndComparators() {
        val files = listOf(mapFile(FILE_A, fanOut = 2), mapFile(FILE_B, entryScore = 3), mapFile(FILE_C, "test", 9), mapFile("src/a/D.kt", "doc"))
        val map = CodeMap(files.associateBy { it.path }, edgeLinks + typeLinks, "p", "r")
        assertEquals(mapOf("src" to 3, "lib" to 1), FileKeyGrouping(files, map).eachCount())
        assertEquals(mapOf(FILE_A to 2, FILE_B to 1, FILE_C to 1, "X.kt" to 1), FileGrouping(flowNodes.values).eachCount())
        assertEquals(mapOf(FILE_A to 2, FILE_B to 2), FromGrouping(map.links).eachCount())
        assertEquals(mapOf(FILE_B to 2, FILE_C to 1, FILE_A to 1), ToGrouping(map.links).eachCount())
        assertEquals(LinkFromGrouping(map.links).eachCount(), FromGrouping(map.links).eachCount())
        assertEquals(LinkToGrouping(map.links).eachCount(), ToGrouping(map.links).eachCount())
        fun order(comparator: Comparator<MapFile>) = files.sortedWith(comparator).map { it.path }
        // FILE_B leads on entry score, and the rest follow by descending fan-out: 9, 2, 0.
        assertEquals(listOf(FILE_B, FILE_C, FILE_A, "src/a/D.kt"), order(ThenByFanOut<MapFile>(FileEntryScoreDescending<MapFile>())))
        // Category puts code before doc before test, with FILE_A ahead of FILE_B.
        assertEquals(listOf(FILE_A, FILE_B, "src/a/D.kt", FILE_C), order(PathTieBreakComparator(FanTotalTieBreakComparator(CategoryComparator()))))
        // Size descends, then [1] precedes [4] by first element.
        assertEquals(listOf(listOf(2, 3), listOf(1), listOf(4)),
            listOf(listOf(4), listOf(1), listOf(2, 3)).sortedWith(ThenByFirstElement(ListSizeDescendingAlt<Int>())))
    }
}
