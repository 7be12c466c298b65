package app.codemap

import com.altatix.client.readme.ReadmeClaim
import com.altatix.client.readme.ReadmeClaims
import com.altatix.client.readme.ReadmeFinding
import java.io.File
import java.nio.file.Path
import kotlin.test.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** Writes [files] under [dir] and resolves paths through a [SourceIndex] that reads them. */
internal fun checkout(dir: Path, vararg files: String): PathResolver {
    files.forEach { File(dir.toFile(), it).apply { parentFile.mkdirs() }.writeText("x") }
    return PathResolver(SourceIndex(files.toList(), transform = { File(dir.toFile(), it).readText() }))
}

class ReadmeCheckerTest {
    @Test
    fun `cd moves later lines of its claim and missing paths are found on their lines`(@TempDir dir: Path) {
        val checker = ReadmeChecker(checkout(dir, "build.sh", "tools/gen.sh"))
        val text = "./build.sh\ncd tools\ncd gen.sh\n  bash gen.sh && ./gone.sh\npython3 -u no.py\ncd nowhere\ntools/gen"
        val report = checker.check(ReadmeClaims("README.md", listOf(ReadmeClaim(10, text), ReadmeClaim(30, "sh tools/gen.sh"))))
        assertEquals(
            listOf(
                ReadmeFinding(13, "cd gen.sh", "tools/gen.sh is not a directory."),
                ReadmeFinding(14, "bash gen.sh && ./gone.sh", "There is no tools/gone.sh."),
                ReadmeFinding(15, "python3 -u no.py", "There is no tools/no.py."),
                ReadmeFinding(16, "cd nowhere", "There is no tools/nowhere."),
                ReadmeFinding(17, "tools/gen", "There is no tools/tools/gen."),
            ),
            report.findings,
        )
    }

    @Test
    fun `absolute paths are not checked, paths above the root are missing`(@TempDir dir: Path) {
        val claim = ReadmeClaim(0, "cd /tmp && /usr/bin/env ./gen.sh\nnode app.ts x.js\ncd ../up")
        assertEquals(
            listOf(ReadmeFinding(3, "cd ../up", "There is no ../up.")),
            ReadmeChecker(checkout(dir, "gen.sh")).check(ReadmeClaims("README.md", listOf(claim))).findings,
        )
    }
}
