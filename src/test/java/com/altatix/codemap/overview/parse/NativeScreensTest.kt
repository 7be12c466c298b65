/*
 * Checks NativeScreens.scanFile on SwiftUI and UIKit types, Compose navigation, GoRouter routes
 * and an Android manifest, each screen carrying its file and 1-based line.
 */
package com.altatix.codemap.overview.parse

import com.altatix.codemap.overview.parse.NativeScreens.FileScreens
import com.altatix.codemap.overview.parse.Screens.Screen
import kotlin.test.Test
import kotlin.test.assertEquals

class NativeScreensTest {
    @Test fun `scans swift, kotlin, dart and manifest screens`() {
        val swift = """
            struct HomeView: View {
                var body: some View { Text("Hi").navigationTitle("Home").sheet(isPresented: ${'$'}s) { DetailView() } }
            }
            class LoginViewController: UIViewController {}
            struct DetailView: View { var body: some View { Text("D") } }
            class Host: UIHostingController<RootView> {}
        """.trimIndent()
        // DetailView, opened by a sheet, is kept out of the first list and recorded in the set,
        // while the last list holds both SwiftUI Views; the hosting controller and the view
        // controller count as screens.
        assertEquals(
            FileScreens(listOf(Screen("HomeView", "A.swift", 1), Screen("LoginViewController", "A.swift", 4), Screen("Host", "A.swift", 6)), setOf("DetailView"),
                listOf(Screen("HomeView", "A.swift", 1), Screen("DetailView", "A.swift", 5))),
            NativeScreens.scanFile("A.swift", swift),
        )
        fun declared(path: String, text: String) = NativeScreens.scanFile(path, text).declared
        assertEquals(listOf(Screen("home", "N.kt", 2)), declared("N.kt", "fun nav() = NavHost(c) {\n  composable(\"home\") { Home() }\n}\n"))
        assertEquals(listOf(Screen("/x", "r.dart", 1)), declared("r.dart", "final r = GoRouter(routes: [GoRoute(path: '/x')]);\n"))
        val manifest = "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\">\n" +
            "<application><activity android:name=\".MainActivity\"/></application></manifest>"
        // The activity name loses its leading dot and takes the line of its element.
        assertEquals(listOf(Screen("MainActivity", "AndroidManifest.xml", 2)), declared("AndroidManifest.xml", manifest))
        // A type that is not a screen gives the NONE value.
        assertEquals(FileScreens.NONE, NativeScreens.scanFile("B.swift", "struct B {}"))
    }
}
