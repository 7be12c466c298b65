/*
 * Checks DefaultCodeMapManager over a fixed CodeMap: how often it loads the map, what its builds
 * record, and what inspect lists for a file or folder. Inspect can list files, links, findings or
 * a summary. The NameFilter keeps *.kt files and drops gen, and the *Skip* pattern drops more;
 * summaries come from a SummaryStore in the temporary folder.
 */
package com.altatix.codemap

import app.codemap.NameFilter
import com.altatix.client.response.InspectResponse
import java.io.File
import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertSame
import org.junit.jupiter.api.io.TempDir

class DefaultCodeMapManagerTest {
    @TempDir
    lateinit var dir: Path
    /**
     * Counts calls of the loader passed to each manager.
     */
    private var loads = 0
    private val files = listOf(mapFile("src/b/B.kt", fanOut = 5), mapFile("src/a/E.kt"), mapFile(FILE_A), mapFile("src/a/T.kt", "test"),
        mapFile("src/a/Cfg.kt", "config"), mapFile("src/gen/G.kt"), mapFile("src/a/Skip.kt"), mapFile("src/a/R.md"), mapFile(FILE_C))
    /**
     * Links to a dropped file, which no inspect below lists.
     */
    private val hidden = listOf(MapLink(FILE_A, "src/gen/G.kt", 1, "x", emptyList()), MapLink("src/a/Skip.kt", FILE_B, 1, "x", emptyList()))
    private val map = CodeMap(files.associateBy { it.path }, typeLinks + edgeLinks + hidden, "p", "r1")

    private fun manager(store: SummaryStore) = DefaultCodeMapManager({ loads++; map }, store,
        SettingsProvider(), NameFilter(listOf("*.kt"), listOf("gen")), listOf("*Skip*"))

    @Test
    fun loadsAndBuilds() = runBlocking {
        val manager = manager(SummaryStore(dir))
        for (load in listOf(LoadCodeMapFunctionRef(manager)::loadCodeMap, LoadCodeMapFunctionRefAlt(manager)::loadCodeMap, LoadCodeMapFunctionRefB(manager)::loadCodeMap)) {
            assertSame(map, load())
        }
        assertNull(MapBuildsFunctionRef(manager.builds).lastBuild())
        val built = manager.builds.latest()
        manager.inspect("src", true, "files", fromBuilds = true)
        assertEquals(listOf(MapBuilds.BuildResult(map, false), built), listOf(built, MapBuildsFunctionRef(manager.builds).lastBuild()))
        // Three loads through the function references and one more across latest() and the
        // fromBuilds inspect make four.
        assertEquals(4, loads)
    }

    @Test
    fun inspects() = runBlocking {
        // The file sits under p, the project name the CodeMap carries; T2 has no why.
        File(dir.toFile(), "p").apply { mkdirs() }.resolve("summaries.json").writeText(
            """[{"path":"src/a/A.kt","folder":false,"hash":"h","what":[{"text":"W"}],"how":[],"aware":[],"model":"m",
            "findings":[{"title":"T1","why":"Y1"},{"title":"T2"}]}]""")
        val store = SummaryStore(dir)
        val manager = manager(store)
        fun items(path: String, folder: Boolean, kind: String) = runBlocking { manager.inspect(path, folder, kind).items.map { it.id to it.label } }
        // Slashes around the folder are ignored; G, Skip, R.md and the lib file are absent, and B,
        // with fan-out 5, leads.
        assertEquals(listOf("src/b/B.kt", "src/a/A.kt", "src/a/E.kt", "src/a/Cfg.kt", "src/a/T.kt"), items("/src/", true, "files").map { it.first })
        assertEquals("A.kt", items("src/a", true, "files")[0].second)
        val ab = "$FILE_A->$FILE_B"
        // Ids read from->to:kind, calls come before references, and a folder takes links with
        // exactly one end inside it.
        assertEquals(listOf("$ab:calls" to "$FILE_A -> $FILE_B (calls)", "$FILE_B->$FILE_C:calls" to "$FILE_B -> $FILE_C (calls)",
            "$ab:references" to "$FILE_A -> $FILE_B (references)", "$FILE_B->$FILE_A:references" to "$FILE_B -> $FILE_A (references)"),
            items("src/b", true, "links"))
        assertEquals(listOf("$FILE_B->$FILE_C:calls"), items("src", true, "links").map { it.first })
        // For a single file, references come before calls.
        assertEquals(listOf("$ab:references", "$FILE_B->$FILE_A:references", "$ab:calls"), items(FILE_A, false, "links").map { it.first })
        assertEquals(listOf("0" to "T1", "1" to "T2"), items(FILE_A, false, "findings"))
        assertEquals(emptyList(), items(FILE_A, false, "files") + items("src", true, "findings"))
        val response = manager.inspect("/$FILE_A", false, "summary")
        assertEquals(InspectResponse(FILE_A, false, "summary", "r1", emptyList(), store.summaryFor("p", FILE_A, false), false), response)
        assertEquals("W", response.summary!!.what[0].text)
        // A folder without a stored summary gets an empty one carrying its path.
        assertEquals(StoredSummary("src/a", false, "", emptyList(), emptyList(), emptyList(), ""), manager.inspect("src/a", true, "summary").summary)
    }
}
