package app.codemap

import com.altatix.codemap.overview.line.Line
import com.altatix.codemap.overview.line.Origin.*
import kotlin.test.*

internal class TestLines : LineProvider {
    override fun lines() = listOf(Line("name", READ, "t"), Line("y", READ, "t"), Line("y", COMPUTED, "t"))
}

class OverviewLinesTest {
    @Test
    fun origins() {
        val o = OverviewLines.origins
        assertEquals(listOf(23, "computed", "computed"), listOf(o.size, o["name"], o["y"]))
    }

    @Test
    fun wildcards() {
        assertEquals(listOf(true, false, false, false), listOf("axbyc", "ac", "a", "ABC").map(WildcardMatcher.create("abc", "a*b*c", "a*a")::matches))
        assertFalse(WildcardMatcher.endsWith(".KT").matches("x.kt"))
        assertTrue(WildcardMatcher.contains("mid", ignoreCase = true).matches("aMIDb"))
    }
}
