/*
 * Checks DockerfileParser: parseImage reads the last stage's image, following stage names back to
 * a base, and copiedPaths lists COPY sources.
 */
package app.codemap

import com.altatix.codemap.overview.parse.DockerImage
import kotlin.test.Test
import kotlin.test.assertEquals

class DockerfileParserTest {
    @Test fun `reads the final stage and the copied paths`() {
        val text = """
            FROM node:20 AS base
            EXPOSE 3000
            FROM base AS build
            COPY ./package.json src/ /app/
            FROM build
            COPY --from=build /app/dist /srv
            EXPOSE 8080 9090/udp 8080
            ENTRYPOINT ["node", "server.js"]
            CMD --port 8080
        """.trimIndent() + "\n"
        // FROM build resolves through base to node:20; EXPOSE 3000 of base and the repeated 8080
        // are left out, and the ENTRYPOINT array joins with CMD; 1 and 8 match the FROM node:20
        // and ENTRYPOINT lines.
        assertEquals(
            DockerImage("node:20", 1, listOf("8080", "9090/udp"), "node server.js --port 8080", 8),
            DockerfileParser.parseImage(text),
        )
        // The leading ./ is dropped, the destination is no source, and the --from copy gives none.
        assertEquals(listOf("package.json", "src/"), DockerfileParser.copiedPaths(text))
    }

    @Test fun `no image without a FROM or a parse, and a last line without a newline`() {
        assertEquals(null, DockerfileParser.parseImage("RUN make\n"))
        assertEquals(null, DockerfileParser.parseImage("FROM\n"))
        assertEquals("node", DockerfileParser.parseImage("FROM node")?.base)
        // A FROM with no image empties copiedPaths for the whole text.
        assertEquals(emptyList(), DockerfileParser.copiedPaths("COPY a b\nFROM\n"))
    }
}
