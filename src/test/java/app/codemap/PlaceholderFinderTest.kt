/*
 * Checks PlaceholderFinder.findPlaceholders on a list of lines.
 */
package app.codemap

import com.altatix.codemap.overview.parse.Placeholder
import kotlin.test.Test
import kotlin.test.assertEquals

/** The rules of `${NAME}` placeholders. */
class PlaceholderFinderTest {
    @Test
    fun `defaults, comments, lower-case names and the first occurrence without a default`() {
        val lines = listOf("# \${SKIP}", "a=\${PORT:80} \${lower} \${X} \${A1}", "b=\${PORT}", "  # \${A1}", "\${PORT:1}\${HOST:h}")
        val expected = listOf(Placeholder("PORT", 3, false), Placeholder("A1", 2, false), Placeholder("HOST", 5, true))
        assertEquals(expected, PlaceholderFinder.findPlaceholders(lines))
    }
}
