package support

import java.nio.file.Files
import java.nio.file.Path

/** Git remote urls and submodule urls, and the keys they are compared by. */
object GitRemotes {
    private val SECTION = Regex("""^\[\s*([A-Za-z0-9.-]+)(?:\s+"(.*)")?\s*]$""")
    private val ENTRY = Regex("""^([A-Za-z0-9-]+)\s*=\s*(.*)$""")
    private val SCP = Regex("""^(?:[^@/]+@)?([^:/]+):(.+)$""")

    /** The url of the `origin` remote in `<commonDir>/config`, else null. */
    fun remoteUrl(commonDir: Path): String? =
        sections(commonDir.resolve("config"))
            .firstOrNull { it.first == ("remote" to "origin") }
            ?.second?.get("url")

    /**
     * The key of a remote [url]: `host/path` lower case without a trailing `.git`, for
     * `scheme://[user@]host[:port]/path` and the scp form `[user@]host:path`; null for other text.
     */
    fun urlKey(url: String): String? {
        val text = url.trim()
        val (host, path) = if ("://" in text) {
            val rest = text.substringAfter("://")
            val authority = rest.substringBefore('/')
            authority.substringAfterLast('@').substringBefore(':') to rest.substringAfter('/', "")
        } else {
            val m = SCP.find(text) ?: return null
            m.groupValues[1] to m.groupValues[2]
        }
        return key(host, path.split('/'))
    }

    /** Submodule path → url, from the `.gitmodules` file of [worktree]. */
    fun submoduleUrls(worktree: Path): Map<String, String> {
        val result = LinkedHashMap<String, String>()
        for ((header, entries) in sections(worktree.resolve(".gitmodules"))) {
            if (header.first != "submodule") continue
            val path = entries["path"] ?: continue
            val url = entries["url"] ?: continue
            result[path] = url
        }
        return result
    }

    /**
     * The key of a submodule [url]; a relative url (`./x`, `../x.git`) is taken against
     * [baseUrl], the superproject's remote, as git does (null without a base).
     */
    fun resolveUrlKey(url: String, baseUrl: String?): String? {
        val text = url.trim()
        if (!text.startsWith("./") && !text.startsWith("../")) return urlKey(text)
        val base = baseUrl?.let { urlKey(it) } ?: return null
        val parts = base.split('/').toMutableList()
        for (part in text.split('/')) {
            when (part) {
                "", "." -> Unit
                ".." -> if (parts.size > 1) parts.removeAt(parts.size - 1) else return null
                else -> parts.add(part)
            }
        }
        return key(parts.first(), parts.drop(1))
    }

    private fun key(host: String, path: List<String>): String? {
        val segments = path.filter { it.isNotEmpty() }
        if (host.isEmpty() || segments.isEmpty()) return null
        return (listOf(host) + segments).joinToString("/").lowercase().removeSuffix(".git")
    }

    /** The sections of a git config file: (name, subsection) → key → value; empty when absent. */
    private fun sections(file: Path): List<Pair<Pair<String, String?>, Map<String, String>>> {
        if (!Files.isRegularFile(file)) return emptyList()
        val result = mutableListOf<Pair<Pair<String, String?>, MutableMap<String, String>>>()
        for (raw in Files.readAllLines(file)) {
            val line = raw.trim()
            val header = SECTION.find(line)
            if (header != null) {
                val sub = header.groups[2]?.value
                result.add((header.groupValues[1].lowercase() to sub) to mutableMapOf())
                continue
            }
            val entry = ENTRY.find(line) ?: continue
            result.lastOrNull()?.second?.putIfAbsent(entry.groupValues[1].lowercase(), entry.groupValues[2].trim())
        }
        return result
    }
}
