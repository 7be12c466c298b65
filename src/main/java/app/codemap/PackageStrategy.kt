/*
 * Chooses a reader by the manifest's exact file name and parses the manifest into dependencies,
 * each with the 1-based line that declares it. It then maps each dependency's key to the lines
 * under the manifest's directory that name its label. The npm, cargo and maven readers return null
 * when the text does not parse, and build turns that into an empty picture marked unparsed.
 * Declaring lines come from a plain text search over the manifest's lines, started at the
 * section's header so an earlier mention of the same name is skipped.
 */
package app.codemap

import com.altatix.client.Json
import com.altatix.client.fileview.CodeUse
import com.altatix.client.fileview.DependencyPicture
import com.altatix.codemap.inspect.references.Dependency
import com.altatix.projectmodel.go.GoMod
import support.PythonPackages
import support.XmlElements
import tools.jackson.dataformat.toml.TomlMapper

/**
 * Reads the dependencies of a package manifest (`package.json`, `requirements.txt`, `go.mod`,
 * `Cargo.toml`, `pom.xml`), each with the line that declares it and the lines of the files under
 * the manifest's directory that name it.
 */
internal class PackageStrategy(private val source: FileSource, private val index: CodeUseIndex) : PictureStrategy {
    override fun accepts(path: String): Boolean = path.substringAfterLast('/') in KINDS

    override fun build(path: String, text: String): DependencyPicture {
        // getValue throws for a name outside KINDS, so build expects a path that accepts took.
        val kind = KINDS.getValue(path.substringAfterLast('/'))
        val lines = text.lines()
        val dependencies = when (kind) {
            "npm" -> npm(path, text, lines)
            "pypi" -> pypi(path, lines)
            "go" -> go(path, text, lines)
            "cargo" -> cargo(path, text, lines)
            else -> maven(path, text, lines)
        } ?: return DependencyPicture(kind, emptyList(), parsed = false)
        // When two dependencies share a key, associate keeps the entry of the later one.
        return DependencyPicture(kind, dependencies, dependencies.associate { it.key to usesOf(it, path) })
    }

    private fun npm(path: String, text: String, lines: List<String>): List<Dependency>? {
        val root = runCatching { Json.mapper.readTree(text) }.getOrNull()?.takeIf { it.isObject } ?: return null
        return NPM_SECTIONS.flatMap { (section, scope) ->
            val table = root.path(section)
            if (!table.isObject) return@flatMap emptyList()
            val from = (lines.lineOf { "\"$section\"" in it } ?: 1) - 1
            table.properties().map { (name, value) ->
                val version = value.takeIf { it.isString }?.asString()
                Dependency("npm", name, version, path, scope, lines.lineOf(from) { "\"$name\"" in it })
            }
        }
    }

    private fun pypi(path: String, lines: List<String>): List<Dependency> =
        lines.mapIndexedNotNull { i, raw ->
            val name = PythonPackages.requirementName(raw) ?: return@mapIndexedNotNull null
            // The version is the specifier after the name, e.g. ">=2.0" of "requests>=2.0".
            val spec = raw.substringBefore('#').substringBefore(';')
            // For `requests>=2.0 ; python_version<'3'` the marker is cut first, leaving `>=2.0`; a
            // bare `requests` has no operator, so the version is null.
            val version = spec.indexOfFirst { it in "=<>!~" }.takeIf { it >= 0 }?.let { spec.substring(it).trim() }
            Dependency("pypi", name, version, path, line = i + 1)
        }

    private fun go(path: String, text: String, lines: List<String>): List<Dependency> =
        GoMod(text).directives("require").mapNotNull { directive ->
            val module = directive.words.firstOrNull() ?: return@mapNotNull null
            // The module must be a whole word of a trimmed line, so both `require x v1` and an
            // indented `x v1` inside a `require (` block count; the first such line wins.
            val line = lines.lineOf { module in it.trim().split(WHITESPACE) }
            Dependency("go", module, directive.words.getOrNull(1), path, line = line)
        }

    private fun cargo(path: String, text: String, lines: List<String>): List<Dependency>? {
        val root = runCatching { TOML.readTree(text) }.getOrNull()?.takeIf { it.isObject } ?: return null
        return CARGO_SECTIONS.flatMap { (section, scope) ->
            val table = root.path(section)
            if (!table.isObject) return@flatMap emptyList()
            val from = (lines.lineOf { it.trim() == "[$section]" } ?: 1) - 1
            table.properties().map { (name, value) ->
                // A dependency is `name = "1.0"` or a table such as `name = { version = "1.0" }`.
                val version = (if (value.isString) value else value.path("version")).takeIf { it.isString }?.asString()
                // For `serde` under `dependencies` this accepts `serde = "1"`, `serde.workspace =
                // true` or a `[dependencies.serde]` header, but not `serde_json = "1"`, whose name
                // runs on past `serde`.
                val declares = Regex("^(${Regex.escape(name)}\\s*[=.]|\\[${Regex.escape("$section.$name")}])")
                Dependency("cargo", name, version, path, scope, lines.lineOf(from) { declares.containsMatchIn(it.trim()) })
            }
        }
    }

    private fun maven(path: String, text: String, lines: List<String>): List<Dependency>? {
        val root = XmlElements.parseRoot(text) ?: return null
        val dependencies = XmlElements.children(root, "dependencies").firstOrNull() ?: return emptyList()
        // Dependencies are searched in document order, so two artifacts of one name keep their lines,
        // from the project's own `<dependencies>`, the first outside `<dependencyManagement>`.
        var managed = false
        // Index of the first `<dependencies>` line seen while no `<dependencyManagement>` block is
        // open, else -1, which is raised to 0.
        var from = lines.indexOfFirst {
            if ("<dependencyManagement>" in it) managed = true
            if ("</dependencyManagement>" in it) managed = false
            !managed && "<dependencies>" in it
        }.coerceAtLeast(0)
        return XmlElements.children(dependencies, "dependency").mapNotNull { element ->
            val group = XmlElements.childText(element, "groupId") ?: return@mapNotNull null
            val artifact = XmlElements.childText(element, "artifactId") ?: return@mapNotNull null
            val line = lines.lineOf(from) { "<artifactId>$artifact</artifactId>" in it }
            // A 1-based line equals the index of the next line, so a second `<artifactId>` of the
            // same name resumes after the first match; a miss leaves the start unchanged.
            if (line != null) from = line
            val version = XmlElements.childText(element, "version")
            val scope = XmlElements.childText(element, "scope").orEmpty()
            // The name joins group and artifact, as `g:a`; scope is empty when absent.
            Dependency("maven", "$group:$artifact", version, path, scope, line)
        }
    }

    /** The lines naming the dependency's label in the files under the manifest's directory, the manifest excluded. */
    private fun usesOf(dependency: Dependency, path: String): List<CodeUse> {
        // A manifest at the root has dir "", which lets files anywhere in the checkout count as
        // uses.
        val dir = PathResolver.dirOf(path)
        return index.find(dependency.label, listOf(dependency.label))
            .filter { it.file != path && (dir.isEmpty() || it.file.startsWith("$dir/")) }
    }

    /** The 1-based line of the first line from index [from] on that [matches], else null. */
    private fun List<String>.lineOf(from: Int = 0, matches: (String) -> Boolean): Int? =
        (from until size).firstOrNull { matches(this[it]) }?.plus(1)

    private companion object {
        // Exact names only, so `requirements-dev.txt` is not accepted.
        val KINDS = mapOf(
            "package.json" to "npm", "requirements.txt" to "pypi", "go.mod" to "go",
            "Cargo.toml" to "cargo", "pom.xml" to "maven",
        )
        val NPM_SECTIONS = listOf(
            "dependencies" to "", "devDependencies" to "dev",
            "peerDependencies" to "peer", "optionalDependencies" to "optional",
        )
        val CARGO_SECTIONS = listOf("dependencies" to "", "dev-dependencies" to "dev", "build-dependencies" to "build")
        val WHITESPACE = Regex("\\s+")
        val TOML: TomlMapper = TomlMapper.builder().build()
    }
}
