/*
 * Checks ReadmeChecker.check on README claims, whose lines are read as commands from the
 * repository root. A finding's line is the claim's line plus the command's 1-based index within
 * the claim, so cd gen.sh, the third line of the claim at 10, lands on 13.
 */
package app.codemap

import com.altatix.client.readme.ReadmeClaim
import com.altatix.client.readme.ReadmeClaims
import com.altatix.client.readme.ReadmeFinding
import java.nio.file.Path
import kotlin.test.Test
import kotlin.test.assertEquals
import org.junit.jupiter.api.io.TempDir

class ReadmeCheckerTest {
    @Test
    fun `cd moves later lines of its claim only into a directory, and missing paths are found on their lines`(@TempDir dir: Path) {
        val checker = ReadmeChecker(checkout(dir, "build.sh", "tools/gen.sh"))
        val text = "./build.sh\ncd tools\ncd gen.sh\npython3 -u no.py\ntools/gen"
        val report = checker.check(ReadmeClaims("README.md", listOf(ReadmeClaim(10, text), ReadmeClaim(30, "sh tools/gen.sh"))))
        // cd tools moves the rest of this claim into tools, so no.py and gen are sought there; the
        // claim at 30 starts again at the root.
        assertEquals(
            listOf(
                ReadmeFinding(13, "cd gen.sh", "tools/gen.sh is not a directory."),
                ReadmeFinding(14, "python3 -u no.py", "There is no tools/no.py."),
                ReadmeFinding(15, "tools/gen", "There is no tools/tools/gen."),
            ),
            report.findings,
        )
    }

    @Test
    fun `absolute paths are not checked, paths above the root are missing`(@TempDir dir: Path) {
        val claim = ReadmeClaim(0, "cd /tmp && /usr/bin/env ./gen.sh\nnode app.ts x.js\ncd ../up")
        // /tmp and /usr/bin/env are not checked, while ../up leaves the root.
        assertEquals(
            listOf(ReadmeFinding(3, "cd ../up", "There is no ../up.")),
            ReadmeChecker(checkout(dir, "gen.sh")).check(ReadmeClaims("README.md", listOf(claim))).findings,
        )
    }
}
