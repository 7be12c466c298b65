/*
 * Checks that Conditions.parseComparisons flattens an all-and condition into comparisons, reading
 * a negation as unset and a bare name as set.
 */
package com.altatix.codemap.overview.parse

import com.altatix.codemap.overview.parse.Conditions.Comparison
import kotlin.test.*

class ConditionsTest {
    @Test
    fun rules() {
        val want = listOf(Comparison("B", "==", "x"), Comparison("T", "=~", "/v/"), Comparison("D", "unset", null), Comparison("C", "set", null))
        assertEquals(want, Conditions.parseComparisons("(\$B == 'x' && \$T =~ /v/) && !\$D && C"))
        // Any || makes the result empty.
        assertEquals(listOf(), Conditions.parseComparisons("\$B == x || C"))
    }
}
