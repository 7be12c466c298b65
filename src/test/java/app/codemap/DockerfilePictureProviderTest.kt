/*
 * Checks that DockerfilePictureProvider splits a Dockerfile into indexed DockerStage entries and
 * links stages named in FROM or COPY --from. It also reports COPY sources absent from the checkout
 * as FileFinding entries.
 */
package app.codemap

import com.altatix.client.fileview.DockerInstruction
import com.altatix.client.fileview.DockerStage
import com.altatix.client.fileview.DockerfilePicture
import com.altatix.client.fileview.FileFinding
import java.nio.file.Path
import kotlin.test.Test
import kotlin.test.assertEquals
import org.junit.jupiter.api.io.TempDir

class DockerfilePictureProviderTest {
    @Test
    fun `stages, their links and missing copy sources`(@TempDir dir: Path) {
        val text = """
            FROM golang:1.22 AS build
            COPY go.mod main.go ./
            COPY *.go gone.txt build/out ./
            ADD https://x.org/a.tgz /a
            FROM alpine AS run
            COPY --from=build /app/svc /svc
            EXPOSE 8080 9090/udp
            CMD ["/svc"]
            FROM build
        """.trimIndent() + "\n"
        val lines = text.lines()
        // The keyword is the text before the first space, the line is 1-based, and the whole line
        // is kept.
        fun instruction(line: Int) = DockerInstruction(lines[line - 1].substringBefore(' '), line, lines[line - 1])
        val provider = DockerfilePictureProvider(checkout(dir, "svc/go.mod", "main.go"))
        assertEquals(
            DockerfilePicture(
                listOf(
                    DockerStage(0, 1, "golang:1.22", "build", null, listOf(instruction(2), instruction(3), instruction(4))),
                    DockerStage(1, 5, "alpine", "run", null, listOf(instruction(6), instruction(7), instruction(8)),
                        listOf("8080", "9090/udp"), "[\"/svc\"]", listOf(0)),
                    DockerStage(2, 9, "build", null, 0),
                ),
                listOf(FileFinding(3, "copy", "gone.txt", "There is no gone.txt in svc or the repository's root.")),
            ),
            provider.build("svc/Dockerfile", text),
        )
        // A lone FROM gives no stages, no findings and parsed = false.
        assertEquals(DockerfilePicture(emptyList(), emptyList(), false), provider.build("svc/Dockerfile", "FROM"))
    }

    @Test
    fun `copies from a stage index or an image, in a root Dockerfile`(@TempDir dir: Path) {
        val text = "FROM a AS Base\nFROM base\nCOPY --from=0 x y\nCOPY --from=nginx /a /b\nCOPY . ./gone /x\n"
        // Base matches base regardless of case, so stage 1 comes from stage 0; --from=0 counts but
        // --from=nginx names no stage, and in a root Dockerfile only ./gone is missing.
        val picture = DockerfilePictureProvider(checkout(dir, "gen.sh")).build("Dockerfile", text)
        assertEquals(listOf(0), picture.stages[1].copiesFrom)
        assertEquals(0, picture.stages[1].from)
        assertEquals(listOf(FileFinding(5, "copy", "./gone", "There is no ./gone in the repository.")), picture.findings)
    }
}
