/*
 * Checks how CrossRepoLinker.buildGraph reads manifests and submodule files in each repo worktree
 * under a temporary root. It names each repo and links one repo to another when a dependency
 * points at the other's name or path. Nodes and links come back sorted, and dependenciesOf and
 * dependentsOf filter the links by their source and target repo.
 */
package com.altatix.codemap.overview.fact

import com.altatix.git.scope.DiscoveredRepo
import com.altatix.git.scope.RepoKind
import com.altatix.git.scope.WorkspaceTopology
import java.nio.file.Files
import java.nio.file.Path
import kotlin.test.Test
import kotlin.test.assertEquals
import org.junit.jupiter.api.io.TempDir

class CrossRepoLinkerTest {
    @Test
    fun `links repos through their manifests and submodules`(@TempDir root: Path) {
        fun write(path: String, text: String) = root.resolve(path).also { Files.createDirectories(it.parent) }.let { Files.writeString(it, text) }
        // ui links through its file path into lib, and core links through lib's package name.
        write("app/package.json", """{"dependencies":{"ui":"file:../lib/ui","core":"^1"}}""")
        // The coordinate is the package name rs-core, not the key fast.
        write("app/Cargo.toml", "[dependencies]\nfast = { package = \"rs-core\", path = \"../lib\" }")
        write("app/go.mod", "module example.com/app\nreplace example.com/lib => ../lib")
        write("app/pom.xml", "<project><groupId>org.acme</groupId><artifactId>app</artifactId><dependencies>" +
            "<dependency><groupId>org.acme</groupId><artifactId>lib</artifactId></dependency></dependencies></project>")
        // Py.Tools[cli]>=1.0 here and py_tools in lib both reduce to py-tools.
        write("app/pyproject.toml", "[project]\nname = \"app\"\ndependencies = [\"Py.Tools[cli]>=1.0\"]")
        write("app/settings.gradle", "rootProject.name = 'app'\nincludeBuild '../lib'")
        // The submodule yields two links, one by URL and one by path.
        write("app/.gitmodules", "[submodule \"sub\"]\n\tpath = sub\n\turl = ../sub.git")
        write("app.git/config", "[remote \"origin\"]\n\turl = git@github.com:Acme/app.git")
        write("lib/package.json", """{"name":"core"}""")
        // lib's group comes from its parent, under a POM namespace.
        write("lib/pom.xml", "<project xmlns=\"http://maven.apache.org/POM/4.0.0\"><parent><groupId>org.acme</groupId></parent>" +
            "<artifactId>lib</artifactId></project>")
        write("lib/pyproject.toml", "[project]\nname = \"py_tools\"")
        // This include resolves to the submodule's worktree, giving a link from lib to sub.
        write("lib/settings.gradle.kts", "rootProject.name = \"lib\"\nincludeBuild(\"../app/sub\")")
        write("sub.git/config", "[remote \"origin\"]\n\turl = https://github.com/acme/sub")
        Files.createDirectories(root.resolve("lib.git"))
        fun repo(id: String, worktree: String, kind: RepoKind, parent: String? = null) =
            DiscoveredRepo(id, root.resolve(worktree), root.resolve("$id.git"), kind, parent)
        // Repos are given out of order; nodes come back sorted by id, each with its names sorted
        // and free of duplicates.
        val topology = WorkspaceTopology(listOf(
            repo("sub", "app/sub", RepoKind.SUBMODULE, "app"), repo("lib", "lib", RepoKind.NESTED), repo("app", "app", RepoKind.ROOT)))

        val graph = CrossRepoLinker.buildGraph(root, topology)

        assertEquals(listOf(
            CrossRepoNode("app", RepoKind.ROOT, listOf("app", "example.com/app", "org.acme:app")),
            CrossRepoNode("lib", RepoKind.NESTED, listOf("core", "lib", "org.acme:lib", "py-tools")),
            CrossRepoNode("sub", RepoKind.SUBMODULE)), graph.nodes)
        // Links are ordered by source, target, kind, then coordinate.
        assertEquals(listOf(
            "app>lib CARGO_DEPENDENCY cargo rs-core app/Cargo.toml",
            "app>lib GO_DEPENDENCY go example.com/lib app/go.mod",
            "app>lib GRADLE_INCLUDED_BUILD gradle ../lib app/settings.gradle",
            "app>lib MAVEN_DEPENDENCY maven org.acme:lib app/pom.xml",
            "app>lib NODE_DEPENDENCY node core app/package.json",
            "app>lib NODE_DEPENDENCY node ui app/package.json",
            "app>lib PYTHON_DEPENDENCY pypi py-tools app/pyproject.toml",
            "app>sub SUBMODULE git ../sub.git app/.gitmodules",
            "app>sub SUBMODULE git sub app/.gitmodules",
            "lib>sub GRADLE_INCLUDED_BUILD gradle ../app/sub lib/settings.gradle.kts"),
            graph.links.map { "${it.fromRepo}>${it.toRepo} ${it.kind} ${it.ecosystem} ${it.coordinate} ${it.manifest}" })
        assertEquals(listOf(graph.links.last()), graph.dependenciesOf("lib"))
        // There is one entry per link, so app appears twice.
        assertEquals(listOf("app", "app", "lib"), graph.dependentsOf("sub").map { it.fromRepo })
    }
}
