package support

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class GitRemotesTest {
    @Test
    fun `keys https scp and relative urls alike`() {
        assertEquals("github.com/acme/repo", GitRemotes.urlKey("https://me@GitHub.com:443/Acme/Repo.git/"))
        assertEquals("github.com/acme/repo", GitRemotes.urlKey("git@github.com:Acme/Repo.git"))
        assertEquals("h.io/o/x", GitRemotes.resolveUrlKey("../x.git", "git@h.io:o/app.git"))
        assertEquals("h.io/o/app/x", GitRemotes.resolveUrlKey("./x", "https://h.io/o/app"))
        assertNull(GitRemotes.resolveUrlKey("../x.git", null))
    }
}
