package com.altatix.codemap

import app.codemap.NameFilter
import com.altatix.client.response.InspectResponse
import java.io.File
import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.io.TempDir
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertSame

class DefaultCodeMapManagerTest {
    @TempDir
    lateinit var dir: Path
    private var loads = 0
    private val files = listOf(mf("src/b/B.kt", fan = 5), mf("src/a/E.kt"), mf(A), mf("src/a/T.kt", "test"),
        mf("src/a/Cfg.kt", "config"), mf("src/gen/G.kt"), mf("src/a/Skip.kt"), mf("src/a/R.md"), mf(C))
    private val hidden = listOf(MapLink(A, "src/gen/G.kt", 1, "x", emptyList()), MapLink("src/a/Skip.kt", B, 1, "x", emptyList()))
    private val map = CodeMap(files.associateBy { it.path }, typeLinks + edgeLinks + hidden, "p", "r1")

    private fun json(s: String) = File(dir.toFile(), "p").apply { mkdirs() }.resolve("summaries.json").writeText("[$s]")
    private fun manager(store: SummaryStore, path: String) = DefaultCodeMapManager({ loads++; map }, store,
        SettingsProvider(path), NameFilter(listOf("*.kt"), listOf("gen")), listOf("*Skip*"))

    @Test
    fun loadsAndBuilds() = runBlocking {
        val m = manager(SummaryStore(dir), "")
        for (r in listOf(DfFunctionRef(m)::loadCodeMap, DfFunctionRefAlt(m)::loadCodeMap, DfFunctionRefB(m)::loadCodeMap)) assertSame(map, r())
        assertNull(MapBuildsFunctionRef(m.builds).runBuildsAction())
        val built = m.builds.latest()
        m.inspect("src", true, "files", fromBuilds = true)
        assertEquals(listOf(MapBuilds.BuildResult(map, false), built), listOf(built, MapBuildsFunctionRef(m.builds).runBuildsAction()))
        assertEquals(4, loads)
    }

    @Test
    fun inspects() = runBlocking {
        json("""{"path":"src/a/A.kt","folder":false,"hash":"h","what":[{"text":"W"}],"how":[],"aware":[],"model":"m",
            "findings":[{"title":"T1","why":"Y1"},{"title":"T2"}]}""")
        val bin = File(dir.toFile(), "bin").apply { mkdirs() }
        File(bin, "opencode").apply { writeText("") }.setExecutable(true)
        val store = SummaryStore(dir)
        val m = manager(store, "$dir:$bin")
        fun items(p: String, folder: Boolean, kind: String) = runBlocking { m.inspect(p, folder, kind).items.map { it.id to it.label } }
        assertEquals(listOf("src/b/B.kt", "src/a/A.kt", "src/a/E.kt", "src/a/Cfg.kt", "src/a/T.kt"), items("/src/", true, "files").map { it.first })
        assertEquals("A.kt", items("src/a", true, "files")[0].second)
        val ab = "$A->$B"
        assertEquals(listOf("$ab:calls" to "$A -> $B (calls)", "$B->$C:calls" to "$B -> $C (calls)", "$ab:references" to "$A -> $B (references)",
            "$B->$A:references" to "$B -> $A (references)"), items("src/b", true, "links"))
        assertEquals(listOf("$B->$C:calls"), items("src", true, "links").map { it.first })
        assertEquals(listOf("$ab:references", "$B->$A:references", "$ab:calls"), items(A, false, "links").map { it.first })
        assertEquals(listOf("0" to "T1", "1" to "T2"), items(A, false, "findings"))
        assertEquals(emptyList(), items(A, false, "files") + items("src", true, "findings"))
        val r = m.inspect("/$A", false, "summary")
        assertEquals(InspectResponse(A, false, "summary", "r1", emptyList(), store.summaryFor("p", A, false), false), r)
        assertEquals("W", r.summary!!.what[0].text)
        assertEquals(StoredSummary("src/a", false, "", emptyList(), emptyList(), emptyList(), ""), m.inspect("src/a", true, "summary").summary)
        json("""{"path":"src/a","folder":true,"hash":"h","what":[],"how":[{"text":"H"}],"aware":[],"model":"m"}""")
        assertEquals(true, manager(store, "$dir").inspect("src/a", true, "summary").summary!!.empty)
        assertEquals("H", m.inspect("src/a", true, "summary").summary!!.how[0].text)
    }
}
