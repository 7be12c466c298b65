/*
 * Checks how Screens reads routes from router calls in a TSX file and from file-based routing
 * folders.
 */
package com.altatix.codemap.overview.parse

import com.altatix.codemap.overview.parse.Screens.Screen
import kotlin.test.Test
import kotlin.test.assertEquals

class ScreensTest {
    @Test fun `reads router routes`() {
        val file = "src/App.tsx"
        // A route without a leading slash gets one, a path held in a variable is skipped, and a
        // Link path is not a route.
        val tsx = "const r = createBrowserRouter([{ path: \"/orders\" }, { \"path\": 'items' }, { path: base }])\n" +
            "const A = () => <Routes><Route path=\"/home\" /><Route path={\"/x\"}></Route><Link path=\"/no\" /></Routes>\n"
        assertEquals(listOf(Screen("/orders", file, 1), Screen("/items", file, 1), Screen("/home", file, 2), Screen("/x", file, 2)), Screens.parseScreens(file, tsx))
        // Only a TSX file with a router call counts, and the same text in a .vue file does not.
        assertEquals(listOf(true, false, false), listOf(file to tsx, "App.vue" to tsx, file to "x()").map { Screens.hasRouterCall(it.first, it.second) })
    }

    @Test fun `finds file-routed screens`() {
        val paths = listOf(
            "web/src/pages/index.tsx", "web/pages/about.mdx", "web/pages/about.tsx", "web/pages/api/x.ts", "web/pages/_app.tsx",
            "web/app/(shop)/cart/page.tsx", "web/app/routes/orders.\$id.tsx", "web/app/lib/util.ts", "web/app/_x.ts",
            "web/routes/a/+page.svelte", "web/x.tsx", "api/pages/b.tsx",
        )
        // about.mdx wins over about.tsx, index and the (shop) group drop out of the route, dots
        // become slashes, and api, underscore, top-level and non-web paths are left out.
        assertEquals(
            listOf("/" to 0, "/a" to 9, "/about" to 1, "/cart" to 5, "/lib/util" to 7, "/orders/\$id" to 6).map { Screen(it.first, paths[it.second], 1) },
            Screens.findScreens("web", paths, true),
        )
        assertEquals(emptyList(), Screens.findScreens("web", listOf("web/app/lib/util.ts"), false))
    }
}
