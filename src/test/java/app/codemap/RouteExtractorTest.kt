/*
 * Checks RouteExtractor.extractRoutes on OpenAPI and Swagger files written to a temporary folder.
 */
package app.codemap

import com.altatix.codemap.overview.parse.OpenApiRoute
import java.io.File
import kotlin.test.Test
import kotlin.test.assertEquals
import org.junit.jupiter.api.io.TempDir

/** Routes read from spec files through [SpecParser]. */
class RouteExtractorTest {
    @TempDir lateinit var dir: File

    /**
     * A null text writes no file, for the missing-file case.
     */
    private fun routes(name: String, text: String?) =
        RouteExtractor.extractRoutes(File(dir, name).apply { text?.let(::writeText) }.path)

    @Test
    fun `OpenAPI 3 YAML and Swagger 2 JSON with basePath`() {
        val yaml = "openapi: 3.0.0\npaths:\n  /users:\n    parameters: []\n    get: {}\n    POST:\n      x: 1\n"
        // Methods are upper-cased and take their key's line; parameters is no method.
        assertEquals(listOf(OpenApiRoute("GET", "/users", 5), OpenApiRoute("POST", "/users", 6)), routes("a.yaml", yaml))
        val json = "{\"swagger\": \"2.0\", \"basePath\": \"/api/\",\n\t\"paths\": {\"/items/{id}\": {\n\t\t\"delete\": {}}}}"
        // basePath /api/ joins /items/{id} with a single slash.
        assertEquals(listOf(OpenApiRoute("DELETE", "/api/items/{id}", 3)), routes("b.json", json))
    }

    @Test
    fun `no spec key, unparseable, several documents or no file give none`() {
        val none = listOf("paths:\n  /x:\n    get: {}\n", "openapi: [\n", "openapi: 3\n---\npaths: {}\n", null)
        // No openapi or swagger key, broken YAML, two documents and a missing file each give no
        // routes.
        assertEquals(List(4) { emptyList<OpenApiRoute>() }, none.mapIndexed { i, t -> routes("$i.yaml", t) })
    }
}
