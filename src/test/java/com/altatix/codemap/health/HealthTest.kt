package com.altatix.codemap.health

import com.altatix.codemap.health.Stage.*
import kotlin.test.*

class HealthTest {
    @Test
    fun stages() {
        assertEquals(CONFIGURED, ABSENT.next(CI))
        assertNull(CI.next(CI))
        assertEquals(REQUIRED, CI.next(REQUIRED))
        assertNull(REQUIRED.next(REQUIRED))
        assertEquals(CI, Stage.capAt(REQUIRED))
        assertEquals(CONFIGURED, Stage.capAt(CONFIGURED))
    }

    @Test
    fun ecosystems() {
        assertEquals(listOf(Ecosystem.TYPESCRIPT, Ecosystem.SWIFT, null, null), listOf("tsx", "objc", "cobol", "repository").map(Ecosystem::findByLanguage))
    }
}
