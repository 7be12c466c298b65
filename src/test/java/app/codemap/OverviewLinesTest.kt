/*
 * Checks OverviewLines.origins: with TestLines listing y as both READ and COMPUTED, the map is
 * expected to hold 23 entries and to give computed for both name and y.
 */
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
        val origins = OverviewLines.origins
        assertEquals(listOf(23, "computed", "computed"), listOf(origins.size, origins["name"], origins["y"]))
    }
}
