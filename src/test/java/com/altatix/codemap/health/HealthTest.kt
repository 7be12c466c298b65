/*
 * Pins Stage.next, Stage.capAt and Ecosystem.findByLanguage on a few cases, including null for a
 * repeated stage and for an unknown language.
 */
package com.altatix.codemap.health

import com.altatix.codemap.health.Stage.*
import kotlin.test.*

class HealthTest {
    @Test
    fun rules() {
        assertEquals(listOf(CONFIGURED, null, REQUIRED), listOf(ABSENT.next(CI), CI.next(CI), CI.next(REQUIRED)))
        assertEquals(listOf(CI, CONFIGURED), listOf(REQUIRED, CONFIGURED).map(Stage::capAt))
        assertEquals(listOf(Ecosystem.TYPESCRIPT, null), listOf("tsx", "cobol").map(Ecosystem::findByLanguage))
    }
}
