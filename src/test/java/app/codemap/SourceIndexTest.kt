/*
 * Checks SourceIndex over files in a temporary folder: exclusion, listing by folder, cached
 * reading and parsing.
 */
package app.codemap

import java.nio.file.Path
import kotlin.io.path.createDirectories
import kotlin.io.path.readText
import kotlin.io.path.writeText
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import org.junit.jupiter.api.io.TempDir

class SourceIndexTest {
    @Test fun `lists, caches and parses the checkout`(@TempDir dir: Path) {
        val paths = listOf("build/a.kt", "buildSrc/b.kt", "top.md", "src/ok.py", "src/bad.py")
        paths.forEach { dir.resolve(it).apply { parent.createDirectories() }.writeText("x = 1\n") }
        dir.resolve("src/bad.py").writeText("def (")
        val index = SourceIndex(paths, listOf("build")) { dir.resolve(it).readText() }
        // The build exclusion drops build/a.kt but not buildSrc, and the given order of paths is
        // kept.
        assertEquals(listOf("buildSrc/b.kt", "top.md", "src/ok.py", "src/bad.py"), index.files)
        assertFalse(index.containsFile("build/a.kt"))
        // filesIn lists files directly in a folder, with "" meaning the root.
        assertEquals(listOf("top.md"), index.filesIn(""))
        assertEquals(listOf("src/ok.py", "src/bad.py"), index.filesIn("src"))
        assertEquals("x = 1\n", index.readContent("src/ok.py"))
        dir.resolve("src/ok.py").writeText("y = 2\n")
        // The rewrite is not seen: content read once is served again, split with a trailing empty
        // line.
        assertEquals(listOf("x = 1", ""), index.readLines("src/ok.py"))
        // A path not in the index reads as empty text.
        assertEquals("", index.readContent("gone.txt"))
        assertEquals("module", index.parseFile("src/ok.py", "python")?.root?.type)
        assertNull(index.parseFile("src/bad.py", "python"))
    }
}
