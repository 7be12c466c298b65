/*
 * Checks WildcardMatcher patterns, where * stands for any run of characters.
 */
package app.codemap

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class WildcardMatcherTest {
    @Test
    fun `anchored parts, no overlap, and case`() {
        // axbyc fits a*b*c; a fails a*a as its two a's may not overlap; ABC fails by case.
        assertEquals(listOf(true, false, false, false), listOf("axbyc", "ac", "a", "ABC").map(WildcardMatcher.create("abc", "a*b*c", "a*a")::matches))
        assertFalse(WildcardMatcher.endsWith(".KT").matches("x.kt"))
        assertTrue(WildcardMatcher.contains("mid", ignoreCase = true).matches("aMIDb"))
    }
}
