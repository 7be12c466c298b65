package app.codemap

import com.altatix.codemap.overview.line.Line
import com.altatix.codemap.overview.line.Origin.*
import kotlin.test.*

internal class TestLines : LineProvider {
    override fun lines() = listOf("name" to READ, "x" to WORDED, "x" to READ, "y" to READ, "y" to COMPUTED)
        .map { Line(it.first, it.second, "t") }
}

class OverviewLinesTest {
    @Test
    fun origins() {
        val o = OverviewLines.origins
        assertEquals(24, o.size)
        assertEquals(listOf("computed", "computed", "worded", "computed"), listOf("root", "name", "x", "y").map(o::get))
    }

    @Test
    fun wildcards() {
        assertTrue(WildcardMatcher.create("q", "a*b*c").matches("axbyc"))
        assertFalse(WildcardMatcher.create("a*b*c").matches("acb"))
        assertFalse(WildcardMatcher.create("abc").matches("ABC"))
        assertTrue(WildcardMatcher.create("A*", ignoreCase = true).matches("abc"))
        assertTrue(WildcardMatcher.endsWith(".kt").matches("x.kt"))
        assertFalse(WildcardMatcher.endsWith(".KT").matches("x.kt"))
        assertTrue(WildcardMatcher.contains("mid", ignoreCase = true).matches("aMIDb"))
        assertFalse(WildcardMatcher.contains("mid").matches("aMIDb"))
        assertFalse(WildcardMatcher.create("a*a").matches("a"))
        assertTrue(WildcardMatcher.create("a*a").matches("aa"))
    }
}
