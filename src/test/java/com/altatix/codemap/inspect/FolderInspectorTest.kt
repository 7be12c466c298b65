/*
 * Checks when FolderInspector reads a folder summary again after the store first found none. It
 * uses one SummaryStore on a temporary folder and two readers that differ only in refresh.
 */
package com.altatix.codemap.inspect

import app.codemap.NameFilter
import com.altatix.codemap.CodeMap
import com.altatix.codemap.SummaryStore
import java.nio.file.Path
import kotlin.io.path.createDirectories
import kotlin.io.path.writeText
import kotlin.test.Test
import kotlin.test.assertEquals
import org.junit.jupiter.api.io.TempDir

class FolderInspectorTest {
    @Test
    fun `an empty folder summary is read anew only when opencode is available`(@TempDir dir: Path) {
        val store = SummaryStore(dir)
        fun inspector(opencodeAvailable: Boolean) = FolderInspector(CodeMap(emptyMap(), emptyList(), "p", "r"), NameFilter(), opencodeAvailable,
            { store.summaryFor("p", it, refresh = true) }, { store.summaryFor("p", it, refresh = false) }, emptyList())
        assertEquals(true, inspector(true).summarize("src").empty)
        // The summaries file appears only after the first empty read, under the project folder p.
        dir.resolve("p").createDirectories().resolve("summaries.json")
            .writeText("""[{"path":"src","folder":true,"hash":"h","what":[],"how":[{"text":"H"}],"aware":[],"model":"m"}]""")
        // Without opencode the inspector keeps the empty result, and with it the new file is read.
        assertEquals(true, inspector(false).summarize("src").empty)
        assertEquals("H", inspector(true).summarize("src").how[0].text)
    }
}
