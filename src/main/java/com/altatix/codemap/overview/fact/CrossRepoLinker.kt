/*
 * Builds a graph of links between the repos of a workspace by reading each repo's manifests,
 * recording what each repo publishes, and turning its declared references into repo-to-repo edges.
 * buildGraph parses every repo through parseRepo, which runs six per-ecosystem parsers. Each
 * parser appends (ecosystem, name) pairs to a published list and DeclaredRef records to a refs
 * list. Edges come from three sources: parent repo ids, submodule urls matched through remote url
 * keys, and declared refs. Declared refs are resolved either by path against worktree roots or by
 * coordinate against the published index. Both nodes and edges are sorted before returning, so the
 * output order does not depend on map or file order.
 */
package com.altatix.codemap.overview.fact

import com.altatix.client.Json
import com.altatix.git.scope.DiscoveredRepo
import com.altatix.git.scope.WorkspaceTopology
import com.altatix.projectmodel.go.GoMod
import com.altatix.projectmodel.gradle.GradleSettings
import org.w3c.dom.Element
import support.GitRemotes
import support.PythonPackages
import support.XmlElements
import tools.jackson.databind.JsonNode
import tools.jackson.dataformat.toml.TomlMapper
import java.nio.file.Files
import java.nio.file.Path

/**
 * Parses declared dependency / workspace edges from each [com.altatix.git.scope.DiscoveredRepo] in a multi-repo workspace,
 * resolving those edges across repo boundaries. Covers Node (package.json), Rust (Cargo.toml),
 * Go (go.mod), Maven (pom.xml), Gradle (settings.gradle(.kts) included builds), PEP 621 Python
 * dependencies (pyproject.toml), and git submodules.
 *
 * Public surface: [buildGraph] reads the topology and emits a deterministic edge list.
 */
object CrossRepoLinker {
    /**
     * One TOML mapper, built once when the object is initialized, is shared by the Cargo.toml and
     * pyproject.toml parsers.
     */
    private val tomlMapper: TomlMapper = TomlMapper.builder().build()

    fun buildGraph(root: Path, topology: WorkspaceTopology): CrossRepoGraph {
        // An empty topology returns the shared empty graph without touching the filesystem.
        if (topology.repos.isEmpty()) return CrossRepoGraph.EMPTY
        val absRoot = root.toAbsolutePath().normalize()
        val byId = topology.repos.associateBy { it.id }
        // Worktree keys are made absolute and normalized so they compare equal to the paths built
        // by resolveRepoId, which normalizes the same way; a relative or unnormalized key would
        // never match.
        val byWorktree = topology.repos.associateBy { it.worktree.toAbsolutePath().normalize() }

        val parsed = topology.repos.map { repo -> parseRepo(absRoot, repo) }
        // Maps each (ecosystem, name) pair to every repo id that publishes it. A list is kept
        // instead of a single id, so if two repos both publish ("node", "ui"), a ref to "ui"
        // produces an edge to each of them.
        val declaredIndex = HashMap<Pair<String, String>, MutableList<String>>()
        for (entry in parsed) {
            for (coordinate in entry.published) {
                declaredIndex.getOrPut(coordinate) { mutableListOf() }.add(entry.repo.id)
            }
        }

        // Links are data-class values in a set, so an identical edge produced twice, such as one
        // dependency listed in two sections, is stored once; insertion order is discarded by the
        // later sort.
        val edges = LinkedHashSet<CrossRepoLink>()

        // git submodules from .gitmodules (parent -> child repo)
        for (repo in topology.repos) {
            // Repos with no parent, a parent equal to themselves, or a parent missing from the
            // topology are skipped, so every parent edge joins two known repos.
            val parentId = repo.parentRepoId ?: continue
            if (parentId == repo.id) continue
            if (!byId.containsKey(parentId)) continue
            edges.add(
                CrossRepoLink(
                    fromRepo = parentId,
                    toRepo = repo.id,
                    kind = CrossRepoLinkKind.SUBMODULE,
                    ecosystem = "git",
                    coordinate = repo.id,
                    manifest = joinPath(parentId, ".gitmodules")
                )
            )
        }
        // submodule entries of each repo, matched to peer repos through their git common dirs
        edges.addAll(findWorktreeLinks(topology))

        // declared refs (file: / link: targets, cargo paths, etc.)
        for (entry in parsed) {
            val sourceId = entry.repo.id
            val sourceDir = entry.repo.worktree.toAbsolutePath().normalize()
            for (ref in entry.refs) {
                // Path resolution is tried first; a ref with a null relativeTarget skips it and
                // goes straight to coordinate matching.
                val targetId = ref.relativeTarget?.let { resolveRepoId(sourceDir, it, byWorktree) }
                // A path that resolves into the source repo itself produces no edge, and the ref
                // falls through to coordinate matching.
                if (targetId != null && targetId != sourceId) {
                    edges.add(
                        CrossRepoLink(
                            fromRepo = sourceId,
                            toRepo = targetId,
                            kind = ref.kind,
                            ecosystem = ref.ecosystem,
                            coordinate = ref.coordinate ?: ref.relativeTarget,
                            manifest = ref.manifest
                        )
                    )
                    // A ref resolved by path is not also matched by coordinate, so it yields
                    // exactly one path edge.
                    continue
                }
                // A ref with neither a resolvable path nor a coordinate produces no edge.
                val coordinate = ref.coordinate ?: continue
                // Keying by ecosystem keeps a Go module named "x" from matching a Node package
                // named "x".
                val key = ref.ecosystem to coordinate
                val publishers = declaredIndex[key].orEmpty()
                for (publisherId in publishers) {
                    // A repo that depends on a name it publishes itself gets no self-edge.
                    if (publisherId == sourceId) continue
                    edges.add(
                        CrossRepoLink(
                            fromRepo = sourceId,
                            toRepo = publisherId,
                            kind = ref.kind,
                            ecosystem = ref.ecosystem,
                            coordinate = coordinate,
                            manifest = ref.manifest
                        )
                    )
                }
            }
        }

        // Each node lists published names without their ecosystem, deduplicated and sorted; for
        // example, [("node","ui"), ("cargo","ui")] becomes ["ui"].
        val nodes = parsed.map { entry ->
            CrossRepoNode(
                entry.repo.id,
                entry.repo.kind,
                entry.published.map { it.second }.distinct().sorted()
            )
        }.sortedBy { it.dir }

        // Comparing every field gives a total, repeatable order, with kind as the last tiebreaker.
        val sortedEdges = edges.sortedWith(
            compareBy(
                { it.fromRepo },
                { it.toRepo },
                { it.ecosystem },
                { it.coordinate },
                { it.manifest },
                { it.kind }
            )
        )
        return CrossRepoGraph(nodes, sortedEdges)
    }

    /**
     * All six parsers fill the same two lists, so a repo with several manifests contributes
     * entries from each; a missing or unreadable manifest adds nothing.
     */
    private fun parseRepo(root: Path, repo: DiscoveredRepo): ParsedRepoManifests {
        val dir = repo.worktree.toAbsolutePath().normalize()
        val published = mutableListOf<Pair<String, String>>()
        val refs = mutableListOf<DeclaredRef>()
        parseNodeManifest(dir, repo.id, published, refs)
        parseCargoManifest(dir, repo.id, published, refs)
        parseGoMod(dir, repo.id, published, refs)
        parsePomXml(dir, repo.id, published, refs)
        parsePyproject(dir, repo.id, published, refs)
        parseGradleSettings(dir, repo.id, published, refs)
        if (!dir.startsWith(root) && dir != root) {
            return ParsedRepoManifests(repo = repo, published = published, refs = refs)
        }
        return ParsedRepoManifests(repo = repo, published = published, refs = refs)
    }

    private fun parseNodeManifest(
        dir: Path,
        repoId: String,
        published: MutableList<Pair<String, String>>,
        refs: MutableList<DeclaredRef>
    ) {
        // A missing, oversized or unreadable package.json ends parsing quietly, and so does
        // malformed JSON on the next line.
        val text = readBoundedFile(dir.resolve("package.json")) ?: return
        val node = runCatching { Json.mapper.readTree(text) }.getOrNull() ?: return
        if (!node.isObject) return
        val manifest = joinPath(repoId, "package.json")
        // Only a non-blank string name is published, trimmed of whitespace.
        val name = node.path("name").takeIf { it.isString }?.asString()?.trim().orEmpty()
        if (name.isNotEmpty()) published.add("node" to name)
        for (section in NODE_DEPENDENCY_SECTIONS) {
            val deps = node.path(section)
            if (!deps.isObject) continue
            for ((depName, depValue) in deps.properties()) {
                // Non-string values, such as objects, become an empty spec; the dependency is
                // still recorded, but without a target.
                val spec = depValue.takeIf { it.isString }?.asString()?.trim().orEmpty()
                // Only file: and link: specs carry a local path. "file:../shared" gives the target
                // "../shared", while "^1.2.0" gives null, so that dependency can match only by
                // name.
                val target = when {
                    spec.startsWith("file:") -> spec.removePrefix("file:").trim().takeIf { it.isNotEmpty() }
                    spec.startsWith("link:") -> spec.removePrefix("link:").trim().takeIf { it.isNotEmpty() }
                    else -> null
                }
                refs.add(
                    DeclaredRef(
                        kind = CrossRepoLinkKind.NODE_DEPENDENCY,
                        ecosystem = "node",
                        coordinate = depName,
                        relativeTarget = target,
                        manifest = manifest
                    )
                )
            }
        }
    }

    private fun parseCargoManifest(
        dir: Path,
        repoId: String,
        published: MutableList<Pair<String, String>>,
        refs: MutableList<DeclaredRef>
    ) {
        val text = readBoundedFile(dir.resolve("Cargo.toml")) ?: return
        val tree = runCatching { tomlMapper.readTree(text) }.getOrNull() ?: return
        if (!tree.isObject) return
        val manifest = joinPath(repoId, "Cargo.toml")
        // path() yields a missing node rather than null, so an absent [package] table simply fails
        // the isString check.
        val packageName = tree.path("package").path("name")
        if (packageName.isString) {
            val n = packageName.asString()?.trim().orEmpty()
            if (n.isNotEmpty()) published.add("cargo" to n)
        }
        for (sect in CARGO_DEPENDENCY_SECTIONS) {
            collectCargoDependencies(tree.path(sect), manifest, refs)
        }
        // Dependencies declared in [workspace.dependencies] are also scanned, as are the three
        // standard sections under each [target.<spec>] table in the loop below.
        collectCargoDependencies(tree.path("workspace").path("dependencies"), manifest, refs)
        for (targetSect in tree.path("target").values()) {
            for (sect in CARGO_DEPENDENCY_SECTIONS) {
                collectCargoDependencies(targetSect.path(sect), manifest, refs)
            }
        }
    }

    private fun collectCargoDependencies(
        deps: JsonNode,
        manifest: String,
        refs: MutableList<DeclaredRef>
    ) {
        if (!deps.isObject) return
        for ((depName, depValue) in deps.properties()) {
            // For a renamed dependency such as foo = { package = "bar" }, the ref is recorded
            // under "bar", the name the publishing crate declares in its [package] table.
            var pkgName = depName
            if (depValue.path("package").isString) {
                val packageAlias = depValue.path("package").asString()?.trim().orEmpty()
                if (packageAlias.isNotEmpty()) pkgName = packageAlias
            }
            var target: String? = null
            // A plain version string such as serde = "1" has no path field, so the target stays
            // null.
            if (depValue.path("path").isString) {
                val rel = depValue.path("path").asString()?.trim().orEmpty()
                if (rel.isNotEmpty()) target = rel
            }
            refs.add(
                DeclaredRef(
                    kind = CrossRepoLinkKind.CARGO_DEPENDENCY,
                    ecosystem = "cargo",
                    coordinate = pkgName,
                    relativeTarget = target,
                    manifest = manifest
                )
            )
        }
    }

    private fun parseGoMod(
        dir: Path,
        repoId: String,
        published: MutableList<Pair<String, String>>,
        refs: MutableList<DeclaredRef>
    ) {
        val text = readBoundedFile(dir.resolve("go.mod")) ?: return
        val file = GoMod(text)
        val manifest = joinPath(repoId, "go.mod")
        val ownModule = file.modulePath()?.trim().orEmpty()
        if (ownModule.isNotEmpty()) published.add("go" to ownModule)
        for (d in file.directives("require")) {
            // The first word of each require directive is taken as the module path; directives
            // with no words are skipped.
            val mod = d.words.firstOrNull()?.trim().orEmpty()
            if (mod.isEmpty()) continue
            refs.add(
                DeclaredRef(
                    kind = CrossRepoLinkKind.GO_DEPENDENCY,
                    ecosystem = "go",
                    coordinate = mod,
                    relativeTarget = null,
                    manifest = manifest
                )
            )
        }
        for (d in file.directives("replace")) {
            val words = d.words
            // For the words [mod/a, =>, ../a], the arrow is at index 1 and the right side is
            // "../a". A directive with no arrow, or with nothing after it, is skipped.
            val arrow = words.indexOf("=>")
            if (arrow < 0 || arrow + 1 >= words.size) continue
            // The left module becomes null when blank, which leaves a local replace with only its
            // path to resolve by.
            val left = words.firstOrNull()?.trim().orEmpty().takeIf { it.isNotEmpty() }
            val right = words[arrow + 1].trim()
            // A right side starting with "." or "/" is treated as a filesystem path: the left
            // module becomes the coordinate and the path becomes the target. Otherwise the
            // replacement module becomes the coordinate and there is no target.
            val rightIsLocal = right.startsWith(".") || right.startsWith("/")
            refs.add(
                DeclaredRef(
                    kind = CrossRepoLinkKind.GO_DEPENDENCY,
                    ecosystem = "go",
                    coordinate = if (rightIsLocal) left else right,
                    relativeTarget = if (rightIsLocal) right else null,
                    manifest = manifest
                )
            )
        }
    }

    private fun parsePomXml(
        dir: Path,
        repoId: String,
        published: MutableList<Pair<String, String>>,
        refs: MutableList<DeclaredRef>
    ) {
        val text = readBoundedFile(dir.resolve("pom.xml")) ?: return
        val doc: Element = XmlElements.parseRoot(text) ?: return
        val manifest = joinPath(repoId, "pom.xml")
        val parent = XmlElements.children(doc, "parent").firstOrNull()
        // groupId falls back to the parent's groupId, while artifactId has no fallback, so a pom
        // without its own artifactId publishes nothing.
        val groupId = XmlElements.childText(doc, "groupId")
            ?: parent?.let { XmlElements.childText(it, "groupId") }
        val artifactId = XmlElements.childText(doc, "artifactId")
        if (groupId != null && artifactId != null) {
            published.add("maven" to "$groupId:$artifactId")
        }
        // Without a dependencies child the pom still publishes its coordinate but declares no
        // refs.
        val deps = XmlElements.children(doc, "dependencies").firstOrNull() ?: return
        for (dep in XmlElements.children(deps, "dependency")) {
            // Entries missing groupId or artifactId are skipped; the "group:artifact" form matches
            // the published form exactly.
            val depGroupId = XmlElements.childText(dep, "groupId") ?: continue
            val depArtifactId = XmlElements.childText(dep, "artifactId") ?: continue
            refs.add(
                DeclaredRef(
                    kind = CrossRepoLinkKind.MAVEN_DEPENDENCY,
                    ecosystem = "maven",
                    coordinate = "$depGroupId:$depArtifactId",
                    relativeTarget = null,
                    manifest = manifest
                )
            )
        }
    }

    private fun parsePyproject(
        dir: Path,
        repoId: String,
        published: MutableList<Pair<String, String>>,
        refs: MutableList<DeclaredRef>
    ) {
        val text = readBoundedFile(dir.resolve("pyproject.toml")) ?: return
        val tree = runCatching { tomlMapper.readTree(text) }.getOrNull() ?: return
        if (!tree.isObject) return
        val manifest = joinPath(repoId, "pyproject.toml")
        val project = tree.path("project")
        val nameNode = project.path("name")
        if (nameNode.isString) {
            val n = nameNode.asString()?.trim().orEmpty()
            // Published names pass through PythonPackages.normalizeName and refs through
            // requirementName; an edge forms only when both produce the same string.
            if (n.isNotEmpty()) published.add("pypi" to PythonPackages.normalizeName(n))
        }
        // Collects the main dependency array plus every extras array; non-array nodes are skipped
        // in the loop below.
        val depnodes = buildList {
            add(project.path("dependencies"))
            addAll(project.path("optional-dependencies").values())
        }
        for (arr in depnodes) {
            if (!arr.isArray) continue
            for (entry in arr.values()) {
                if (!entry.isString) continue
                val raw = entry.asString() ?: continue
                val pkg = PythonPackages.requirementName(raw) ?: continue
                refs.add(
                    DeclaredRef(
                        kind = CrossRepoLinkKind.PYTHON_DEPENDENCY,
                        ecosystem = "pypi",
                        coordinate = pkg,
                        relativeTarget = null,
                        manifest = manifest
                    )
                )
            }
        }
    }

    private fun parseGradleSettings(
        dir: Path,
        repoId: String,
        published: MutableList<Pair<String, String>>,
        refs: MutableList<DeclaredRef>
    ) {
        // settings.gradle.kts is preferred when both files exist; with neither, the repo adds
        // nothing here.
        val settingsName = listOf("settings.gradle.kts", "settings.gradle")
            .firstOrNull { Files.isRegularFile(dir.resolve(it)) }
            ?: return
        val text = readBoundedFile(dir.resolve(settingsName)) ?: return
        val settings = GradleSettings.parse(settingsName, text)
        // Settings that GradleSettings reports as not parsed contribute neither a name nor refs.
        if (!settings.parsed) return
        val manifest = joinPath(repoId, settingsName)
        val rootName = settings.rootProjectName?.trim().orEmpty()
        if (rootName.isNotEmpty()) published.add("gradle" to rootName)
        // Each included build is both coordinate and relative target. It resolves by path first,
        // and otherwise matches a repo whose root project name is that same string.
        for (included in settings.includedBuilds) {
            val target = included.trim()
            if (target.isEmpty()) continue
            refs.add(
                DeclaredRef(
                    kind = CrossRepoLinkKind.GRADLE_INCLUDED_BUILD,
                    ecosystem = "gradle",
                    coordinate = target,
                    relativeTarget = target,
                    manifest = manifest
                )
            )
        }
    }

    /**
     * An empty repo id yields the bare file name: ("", "go.mod") gives "go.mod", and ("web",
     * "go.mod") gives "web/go.mod".
     */
    private fun joinPath(prefix: String, leaf: String): String =
        if (prefix.isEmpty()) leaf else "$prefix/$leaf"

    /**
     * Maps the submodule entries found in each repo's worktree onto peer repos in the same
     * topology, keyed through the origin url in each repo's git common dir.
     */
    private fun findWorktreeLinks(topology: WorkspaceTopology): List<CrossRepoLink> {
        // Repos for which GitRemotes.remoteUrl returns null are left out of the map and never
        // become link targets.
        val remoteUrlById = topology.repos.mapNotNull { repo ->
            GitRemotes.remoteUrl(repo.commonDir)?.let { repo.id to it }
        }.toMap()
        val idByUrlKey = HashMap<String, String>()

        for (repo in topology.repos) {
            val remoteUrl = remoteUrlById[repo.id] ?: continue
            val key = GitRemotes.urlKey(remoteUrl) ?: continue
            // With putIfAbsent, the first repo in topology order wins when two repos share a url
            // key, so a submodule pointing at that url links only to that first repo.
            idByUrlKey.putIfAbsent(key, repo.id)
        }
        val links = mutableListOf<CrossRepoLink>()
        for (repo in topology.repos) {
            val submoduleUrls = GitRemotes.submoduleUrls(repo.worktree)
            for (url in submoduleUrls.values) {
                // Each submodule url is turned into a key with the owning repo's remote url passed
                // alongside, which may be null. Urls that yield no key, or a key no repo owns, are
                // dropped.
                val urlKey = GitRemotes.resolveUrlKey(url, remoteUrlById[repo.id]) ?: continue
                val targetId = idByUrlKey[urlKey] ?: continue
                if (targetId == repo.id) continue
                links.add(
                    CrossRepoLink(
                        fromRepo = repo.id,
                        toRepo = targetId,
                        kind = CrossRepoLinkKind.SUBMODULE,
                        ecosystem = "git",
                        coordinate = url,
                        manifest = joinPath(repo.id, ".gitmodules")
                    )
                )
            }
        }
        return links
    }


    private fun resolveRepoId(
        sourceDir: Path,
        relativeTarget: String,
        byWorktree: Map<Path, DiscoveredRepo>
    ): String? {
        // Path.resolve replaces sourceDir when the target is absolute, and normalize collapses
        // "..". A string that cannot form a path makes resolution throw, and that becomes null
        // here.
        val resolved = runCatching { sourceDir.resolve(relativeTarget).normalize() }.getOrNull()
            ?: return null
        // An exact worktree match wins outright.
        byWorktree[resolved]?.let { return it.id }
        // Try ancestors — a `file:` ref under a sibling repo subtree still resolves to the sibling's
        // worktree root.
        val match = byWorktree.entries
            .filter { resolved.startsWith(it.key) }
            .maxByOrNull { it.key.nameCount }
        return match?.value?.id
    }

    private fun readBoundedFile(path: Path): String? {
        if (!Files.isRegularFile(path)) return null
        // If the size cannot be read, Long.MAX_VALUE puts it over the cap, so the file is skipped
        // rather than read.
        val size = runCatching { Files.size(path) }.getOrDefault(Long.MAX_VALUE)
        if (size > MAX_MANIFEST_BYTES) return null
        return runCatching { Files.readString(path) }.getOrNull()
    }

    /**
     * The result of parsing one repo; the published pairs are (ecosystem, name), as used for
     * declaredIndex keys.
     */
    private data class ParsedRepoManifests(
        val repo: DiscoveredRepo,
        val published: List<Pair<String, String>>,
        val refs: List<DeclaredRef>
    )

    /**
     * coordinate is matched against declaredIndex, and relativeTarget is path text resolved
     * against the source worktree; either may be null.
     */
    private data class DeclaredRef(
        val kind: CrossRepoLinkKind,
        val ecosystem: String,
        val coordinate: String?,
        val relativeTarget: String?,
        val manifest: String
    )

    private val NODE_DEPENDENCY_SECTIONS = listOf(
        "dependencies",
        "devDependencies",
        "peerDependencies",
        "optionalDependencies"
    )
    private val CARGO_DEPENDENCY_SECTIONS = listOf(
        "dependencies",
        "dev-dependencies",
        "build-dependencies"
    )

    /**
     * 2 MiB cap on any manifest; larger files are treated as absent.
     */
    private val MAX_MANIFEST_BYTES = 2L * 1024 * 1024
}
