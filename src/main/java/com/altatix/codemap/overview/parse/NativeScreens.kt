package com.altatix.codemap.overview.parse

import app.codemap.SyntaxNode
import app.codemap.SyntaxParser
import app.codemap.SyntaxTree
import app.codemap.WildcardMatcher
import com.altatix.codemap.overview.parse.Screens.Screen
import java.io.StringReader
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.Attributes
import org.xml.sax.InputSource
import org.xml.sax.Locator
import org.xml.sax.helpers.DefaultHandler

/**
 * Screen declarations read straight from native source and manifests. Swift/Kotlin/Dart files are
 * parsed into a syntax tree; AndroidManifest `<activity>` entries are read with the JDK SAX parser,
 * whose DOCTYPE declarations are disallowed so the XML cannot pull in external entities.
 */
object NativeScreens {
    /** Type-name patterns that mark a Swift class as a controller or hosting screen. */
    private val hostTypeNames = WildcardMatcher.Factory.endsWith("ViewController", "HostingController")

    /** SwiftUI modifiers that mark the enclosing declaration as a screen. */
    private val titleModifiers = setOf("navigationTitle", "navigationBarTitle")

    /** Calls that present a destination view in Swift. */
    private val presentingCalls = setOf("WindowGroup", "sheet", "fullScreenCover", "navigationDestination", "popover")

    /** True when the file may declare a screen, using a cheap text marker before any parsing. */
    fun isScreenSource(path: String, text: String): Boolean = when {
        path.endsWith(".swift") -> "View" in text
        path.endsWith(".kt") -> "composable" in text
        path.endsWith(".dart") -> "routes" in text || "GoRoute" in text || "RoutePage" in text
        path.endsWith("AndroidManifest.xml") -> true
        else -> false
    }

    /** Screens declared right in this file by its path extension; empty when no screen declaration is recognized. */
    fun parseScreens(path: String, text: String): List<Screen> = when {
        path.endsWith("AndroidManifest.xml") -> manifestScreens(path, text)
        path.endsWith(".swift") -> parseTree("swift", text)?.let { swiftDeclaredScreens(path, it) }.orEmpty()
        path.endsWith(".kt") -> parseTree("kotlin", text)?.let { composableScreens(path, it) }.orEmpty()
        path.endsWith(".dart") -> parseTree("dart", text)?.let { dartScreens(path, it) }.orEmpty()
        else -> emptyList()
    }

    /**
     * Parses a screen-marker file once, yielding its declared screens, the types it presents
     * (SwiftUI `sheet(...) { … }`), and the `View` classes it defines. Other files only get their
     * declared screens; [FileScreens.NONE] when the file has no screen marker or fails to parse.
     */
    fun scanFile(path: String, text: String): FileScreens {
        if (!isScreenSource(path, text)) return FileScreens.NONE
        if (path.endsWith(".swift")) {
            val tree = parseTree("swift", text) ?: return FileScreens.NONE
            return FileScreens(
                declared = swiftDeclaredScreens(path, tree),
                presented = if (isPresentation(text)) collectPresented(tree) else emptySet(),
                views = swiftViewScreens(path, tree),
            )
        }
        return FileScreens(parseScreens(path, text), emptySet(), emptyList())
    }

    /** True when the Swift source may present a destination view, so the presentation walk may run. */
    private fun isPresentation(text: String): Boolean = presentingCalls.any { it in text } || "destination" in text

    /** The names of screens a Swift file presents: `sheet(destination: Foo())` and `sheet(...) { Foo() }`. */
    private fun collectPresented(tree: SyntaxTree): Set<String> {
        val presented = hashSetOf<String>()
        for (node in tree.root().descendants()) {
            when (node.type()) {
                "value_argument" -> {
                    val label = node.field("name")?.let(tree::text)
                    if (label == "destination") {
                        node.field("value")?.let { typeName(tree, it) }?.let(presented::add)
                    }
                }
                "call_expression" -> {
                    val callee = calleeName(tree, node)
                    val first = if (callee != null && callee in presentingCalls) {
                        node.child("call_suffix")?.child("lambda_literal")
                            ?.child("statements")?.children()?.firstOrNull()
                    } else {
                        null
                    }
                    first?.let { typeName(tree, it) }?.let(presented::add)
                }
            }
        }
        return presented
    }

    /** Parses [text] with the grammar for [lang], or null on failure so one bad file cannot fail the scan. */
    private fun parseTree(lang: String, text: String): SyntaxTree? = runCatching { SyntaxParser.parse(lang, text) }.getOrNull()

    /** The callee name of a call expression: a plain identifier (`composable`) or a navigation's last segment (`Modifier.clickable` → `clickable`). */
    private fun calleeName(tree: SyntaxTree, node: SyntaxNode): String? {
        val callee = node.children().firstOrNull() ?: return null
        return when (callee.type()) {
            "simple_identifier" -> tree.text(callee)
            "navigation_expression" -> callee.child("navigation_suffix")?.field("suffix")?.let(tree::text)
            else -> null
        }
    }

    /** The type a presented argument denotes: the leftmost identifier of its calls and navigation targets, when it starts uppercase. */
    private fun typeName(tree: SyntaxTree, expr: SyntaxNode): String? {
        var node = expr
        while (node.type() == "call_expression" || node.type() == "navigation_expression") {
            val head = node.children().firstOrNull() ?: return null
            if (head.type() == "simple_identifier") {
                val name = tree.text(head)
                return name.takeIf { it.first().isUpperCase() }
            }
            node = if (head.type() == "navigation_expression") head.field("target") ?: return null else head
        }
        return null
    }

    /** Swift type declarations that read as screens. */
    private fun swiftDeclaredScreens(path: String, tree: SyntaxTree): List<Screen> = tree.root().descendants()
        .filter(::isDeclaredClass)
        .mapNotNull { node -> tree.swiftScreen(path, node) }
        .toList()

    /** Swift classes that conform to `View`. */
    private fun swiftViewScreens(path: String, tree: SyntaxTree): List<Screen> = tree.root().descendants()
        .filter(::isClassDeclaration)
        .mapNotNull { node -> tree.viewScreen(path, node) }
        .toList()

    /** Compose destinations registered through `composable(route) { ... }`. */
    private fun composableScreens(path: String, tree: SyntaxTree): List<Screen> = tree.root().descendants()
        .filter(::isCallExpression)
        .mapNotNull { node -> tree.composableScreen(path, node) }
        .toList()

    /** Dart routes: go_router `GoRoute(path: …)`, `routes: {…}` entries and auto_route `@RoutePage() class …`. */
    private fun dartScreens(path: String, tree: SyntaxTree): List<Screen> = tree.root().descendants()
        .mapNotNull { node -> tree.routeScreen(path, node) }
        .distinctBy(Screen::route)
        .toList()

    /** Activity declarations from an AndroidManifest, parsed as XML so layout does not matter. */
    private fun manifestScreens(path: String, text: String): List<Screen> {
        val screens = ArrayList<Screen>()
        val handler = ManifestHandler(screens, path)
        runCatching {
            val factory = SAXParserFactory.newInstance()
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
            factory.newSAXParser().parse(InputSource(StringReader(text)), handler)
        }
        return screens.distinctBy(Screen::route)
    }

    /** The text of a Dart string literal node without its quotes, or null when it interpolates or is too short. */
    private fun SyntaxTree.stringValue(node: SyntaxNode?): String? {
        val literal = node.takeIf { it?.type() == "string_literal" } ?: return null
        val raw = text(literal)
        if (raw.length < 2 || raw.contains('$')) return null
        return raw.substring(1, raw.length - 1)
    }

    /** The label of a Dart `named_argument` (`path: 'x'` → `path`). */
    private fun SyntaxTree.labelOf(node: SyntaxNode): String? = node.child("label")?.child("identifier")?.let { text(it) }

    /** True when the node is a class declaration. */
    private fun isDeclaredClass(node: SyntaxNode) = node.type() == "class_declaration"

    /** Declares a Swift screen when the type conforms to View and sets a navigation title, or inherits a host type. */
    private fun SyntaxTree.swiftScreen(path: String, node: SyntaxNode): Screen? {
        val inherits = node.children().filter { it.type() == "inheritance_specifier" }.map { text(it) }.map { it.trim() }.toList()
        val name = node.field("name")?.let { text(it) } ?: return null
        val titled = "View" in inherits &&
            node.descendants().any {
                it.type() == "navigation_suffix" && it.field("suffix")?.let { suffix -> text(suffix) } in titleModifiers
            }
        // A host type is generic (`UIHostingController<RootView>`): its name is matched without the arguments.
        val hosted = inherits.any { hostTypeNames.matches(it.substringBefore('<').trim()) }
        if (!titled && !hosted) return null
        return Screen(name, path, node.line())
    }

    /** True when the node is a class declaration. */
    private fun isClassDeclaration(node: SyntaxNode) = node.type() == "class_declaration"

    /** A class that conforms to `View`, by name; null otherwise. */
    private fun SyntaxTree.viewScreen(path: String, node: SyntaxNode): Screen? {
        val inherits = node.children().filter { it.type() == "inheritance_specifier" }.map { text(it) }.map { it.trim() }.toList()
        val name = node.field("name")?.let { text(it) } ?: return null
        return if ("View" in inherits) Screen(name, path, node.line()) else null
    }

    /** True when the node is a call expression. */
    private fun isCallExpression(node: SyntaxNode) = node.type() == "call_expression"

    /** A `composable("route") { }` call, or a `composable<T> { }`, whose destination name is the literal route or the type argument. */
    private fun SyntaxTree.composableScreen(path: String, node: SyntaxNode): Screen? {
        val callee = node.children().firstOrNull()
        if (callee == null || callee.type() != "simple_identifier" || text(callee) != "composable") return null
        val suffix = node.child("call_suffix") ?: return null
        val route = (suffix.child("value_arguments")?.children()?.firstOrNull()?.descendants()
            ?.firstOrNull { it.type() == "string_literal" })?.let { arg ->
            arg.takeIf { it.children().all { part -> part.type() == "string_content" } }
                ?.children()?.joinToString("") { text(it) }
        }
        val name = route ?: suffix.child("type_arguments")?.let { text(it).trim('<', '>', ' ') }
        if (name.isNullOrBlank()) return null
        return Screen(name, path, node.line())
    }

    /** A screen declared by a go_router `GoRoute(path: …)` or `routes: {…}` entry, or an auto_route `@RoutePage() class …`. */
    private fun SyntaxTree.routeScreen(path: String, node: SyntaxNode): Screen? = when (node.type()) {
        "named_argument" -> {
            val literal = if (labelOf(node) == "path") stringValue(node.child("string_literal")) else null
            literal?.let { Screen(it, path, node.line()) }
        }
        "pair" -> {
            val outer = node.parent()
            val label = outer?.parent()
            val inRoutes = label != null && label.type() == "named_argument" && labelOf(label) == "routes"
            val literal = if (inRoutes) stringValue(node.field("key")) else null
            literal?.let { Screen(it, path, node.line()) }
        }
        "class_definition" -> {
            val routePage = node.children().any {
                it.type() == "annotation" && it.field("name")?.let { name -> text(name) } == "RoutePage"
            }
            val name = node.takeIf { routePage }?.field("name")
            name?.let { Screen(text(it), path, node.line()) }
        }
        else -> null
    }

    /** Collects `<activity>` and `<activity-alias>` names with the line they are declared on. */
    private class ManifestHandler(private val list: ArrayList<Screen>, private val path: String) : DefaultHandler() {
        private var locator: Locator? = null

        override fun setDocumentLocator(locator: Locator) {
            this.locator = locator
        }

        override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
            if (qName != "activity" && qName != "activity-alias") return
            val name = attributes.getValue("android:name") ?: return
            val activity = name.substringAfterLast('.')
            if (activity.isBlank()) return
            list += Screen(activity, path, locator?.lineNumber ?: 1)
        }
    }

    /** Single-pass scan result for one file; see [NativeScreens.scanFile]. */
    data class FileScreens(
        val declared: List<Screen>,
        val presented: Set<String>,
        val views: List<Screen>,
    ) {
        companion object {
            val NONE = FileScreens(emptyList(), emptySet(), emptyList())
        }
    }
}
