package com.altatix.codemap.overview.parse

import app.codemap.SyntaxNode
import app.codemap.SyntaxParser
import app.codemap.SyntaxTree

// Detects screen/page entry points by file-routing convention and extracts router routes from
// source files.
object Screens {

  // route ("/" for the root), file = the file declaring it, line = declaration line.
  data class Screen(val route: String, val file: String, val line: Int)

  private val sourceExtensions = setOf("tsx", "jsx", "ts", "js")
  private val pageExtensions = sourceExtensions + setOf("vue", "astro", "svelte", "md", "mdx")
  private val routerCallMarkers =
      listOf("<Route", "createBrowserRouter", "createHashRouter", "createMemoryRouter")

  fun findScreens(prefix: String, paths: List<String>, appPages: Boolean): List<Screen> {
    val dir = if (prefix.isEmpty()) "" else "$prefix/"
    /**
     * When two paths give the same route, the first in input order is kept. Output is sorted by
     * route.
     */
    return paths
        .filter { it.startsWith(dir) }
        .mapNotNull { path ->
          val raw = path.removePrefix(dir).split('/')
          // A leading "src" is dropped, so "src/pages/about.tsx" and "pages/about.tsx" both give
          // "/about".
          val segs = if (raw.firstOrNull() == "src") raw.drop(1) else raw
          // A top directory plus a file name is needed, so files at the prefix root never count.
          if (segs.size < 2) return@mapNotNull null
          val last = segs.last()
          val base = last.substringBeforeLast('.')
          // A name without a dot gets an empty extension, which matches no extension set.
          val ext = last.substringAfterLast('.', "")
          val dirs = segs.drop(1).dropLast(1)
          // Rule order matters. "app/page.tsx" hits the App Router rule before the routes or loose
          // rules. In routes mode only the file name counts: "app/routes/orders.$id.tsx" gives
          // "/orders/$id".
          val route: List<String>? =
              when {
                // Next.js App Router: <segs>/page.{tsx,jsx,ts,js,mdx}
                segs[0] == "app" && base == "page" && ext in sourceExtensions + "mdx" -> dirs
                // React Router framework mode: each app/routes/X.tsx is a <Route>-equivalent.
                segs[0] == "app" && dirs.firstOrNull() == "routes" && ext in sourceExtensions ->
                    base.split('.').filterNot { it == "_index" || it == "index" }
                // Loose routes (when appPages is set): any source file under app/, skipping names
                // that start with _ or +.
                segs[0] == "app" && appPages && ext in sourceExtensions &&
                    !base.startsWith("_") && !base.startsWith("+") ->
                    dirs + listOfNotNull(if (base == "index") null else base)
                // Pages router: pages/../<base>.<page extension>, excluding pages/api
                segs[0] == "pages" && ext in pageExtensions && dirs.firstOrNull() != "api" &&
                    !base.startsWith("_") -> dirs + listOfNotNull(if (base == "index") null else base)
                // SvelteKit: routes/../+page.svelte
                segs[0] == "routes" && last == "+page.svelte" -> dirs
                else -> null
              }
          // Files matching no convention are not screens.
          route ?: return@mapNotNull null
          // Route groups "(group)" don't appear in the URL.
          val kept = route.filterNot { it.startsWith("(") && it.endsWith(")") }
          // File-routed screens have no declaration line, so 1 is used.
          // "pages/(shop)/cart/index.vue" gives "/cart".
          Screen("/" + kept.joinToString("/"), path, 1)
        }
        .distinctBy { it.route }
        .sortedWith(compareBy { it.route })
  }

  // Cheap prefilter for the content-based (router-call) strategy: route declarations are only worth
  // parsing in source files that visibly contain a router call.
  fun hasRouterCall(path: String, content: String): Boolean {
    // Files without an extension give an empty one and are rejected.
    if (path.substringAfterLast('.', "") !in sourceExtensions) return false
    return routerCallMarkers.any { content.contains(it) }
  }

  fun parseScreens(path: String, content: String): List<Screen> {
    val lang =
        when {
          // ".tsx" must map to the tsx grammar, since JSX does not parse as plain typescript.
          // Other files, including ".jsx", use javascript.
          path.endsWith(".tsx") -> "tsx"
          path.endsWith(".ts") -> "typescript"
          else -> "javascript"
        }
    val tree = try { SyntaxParser.parse(lang, content) } catch (e: Throwable) { return emptyList() } ?: return emptyList()
    return tree.root().walk()
        .mapNotNull { node -> node.toScreen(path, tree) }
        .distinctBy { it.route }
        .toList()
  }

  private fun SyntaxNode.toScreen(file: String, tree: SyntaxTree): Screen? {
    val route =
        when (type()) {
          // data router: { path: "/orders/:id", element: ... }
          "pair" -> {
            // Quotes are stripped so both `path:` and `"path":` match.
            val key = field("key")?.let { tree.text(it).trim('"', '\'') }
            // Variables and template strings give no route.
            if (key == "path") field("value")?.stringLiteralValue(tree) else null
          }
          // JSX routes: <Route path="/orders" /> (possibly wrapped in {...})
          "jsx_opening_element", "jsx_self_closing_element" -> {
            if (field("name")?.let { tree.text(it) } != "Route") null
            else
                children()
                    .firstOrNull {
                      // Only the first `path` attribute is read.
                      it.type() == "jsx_attribute" && it.child("property_identifier")?.let(tree::text) == "path"
                    }
                    ?.let { attr -> (attr.child("string") ?: attr.child("jsx_expression")?.child("string"))?.stringLiteralValue(tree) }
          }
          else -> null
        } ?: return null
    // Each node is read on its own, so nested child routes are not joined to their parent.
    // "orders" becomes "/orders".
    return Screen(if (route.startsWith("/")) route else "/$route", file, line())
  }

  // Text of a plain string literal; null when it is not a string or holds anything but fragments.
  private fun SyntaxNode.stringLiteralValue(tree: SyntaxTree): String? {
    val literal = takeIf { type() == "string" } ?: return null
    // A literal with no children gives an empty string. A substitution child gives null.
    return if (literal.children().all { it.type() == "string_fragment" })
        literal.children().joinToString("") { tree.text(it) }
    else null
  }
}
