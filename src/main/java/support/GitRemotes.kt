package support

import java.nio.file.Path

/** Git remote urls and submodule urls, and the keys they are compared by. */
object GitRemotes {
    fun remoteUrl(commonDir: Path): String? = TODO()
    fun urlKey(url: String): String? = TODO()
    fun submoduleUrls(worktree: Path): Map<String, String> = TODO()
    fun resolveUrlKey(url: String, baseUrl: String?): String? = TODO()
}
