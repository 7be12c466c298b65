package app.codemap

import com.altatix.codemap.overview.parse.OpenApiRoute

/** Reads an OpenAPI / Swagger spec and turns its `paths` into declared routes. */
internal object RouteExtractor {
    private val httpMethods = setOf("get", "put", "post", "delete", "patch", "head", "options", "trace")
    private val specExtensions = setOf("yaml", "yml", "json")

    /** True for `.yaml`, `.yml` and `.json` files. */
    fun hasSpecExtension(path: String): Boolean = path.substringAfterLast('.', "").lowercase() in specExtensions

    /** Heuristic: the file name mentions openapi/swagger. */
    fun looksLikeOpenApi(path: String): Boolean {
        val name = path.substringAfterLast('/').lowercase()
        return "openapi" in name || "swagger" in name
    }

    /** Empty when the spec can't be parsed or has no `openapi:` / `swagger:` root key. */
    fun extractRoutes(path: String): List<OpenApiRoute> {
        val root = SpecParser.parse(path) ?: return emptyList()
        if (root.child("openapi") == null && root.child("swagger") == null) return emptyList()
        // Trimming the trailing slash keeps "/api/" + "/users" from becoming "/api//users". A
        // missing basePath gives "", so the template stands alone.
        val basePath = root.child("basePath")?.stringValue()?.trimEnd('/').orEmpty()

        val routes = mutableListOf<OpenApiRoute>()
        for (pathNode in root.child("paths")?.children().orEmpty()) {
            val template = pathNode.key() ?: continue
            for (methodNode in pathNode.children()) {
                val key = methodNode.key() ?: continue
                // Path items can hold keys that aren't methods, such as `parameters`. Only HTTP
                // verbs, matched case-insensitively, become routes.
                if (key.lowercase() !in httpMethods) continue
                routes += OpenApiRoute(method = key.uppercase(), path = basePath + template, line = methodNode.line())
            }
        }
        return routes
    }
}
