package com.altatix.codemap.health.catalog

import app.codemap.BashCommandParser
import com.altatix.codemap.health.Ecosystem.KOTLIN
import com.altatix.codemap.health.HealthLayerKind.STATIC
import com.altatix.codemap.health.Stage
import com.altatix.codemap.overview.parse.ShellCommand
import com.altatix.codemap.overview.pipeline.CiRun
import shared.HealthTarget
import kotlin.test.*

class CatalogTest {
    private fun run(line: String, before: Boolean = true) =
        CiRun("ci.yml", 1, "ci", "lint", BashCommandParser.parseShellCommands(line).single(), null, before)

    private fun act(a: String) = CiRun("ci.yml", 1, "ci", "lint", null, a, true)

    @Test
    fun uvRuffRunMatches() = assertTrue(CiMatch(programs = setOf("ruff")).matches(run("uv run --with ruff ruff check")))

    @Test
    fun matchRules() {
        val eslint = CiMatch(programs = setOf("eslint"))
        assertTrue(eslint.matches(run("npx eslint .")))
        assertFalse(eslint.matches(run("pnpm eslint")))
        assertFalse(eslint.matches(run("eslint .", before = false)))
        val detekt = CiMatch(programs = setOf("gradlew"), tasks = setOf("detekt"))
        assertTrue(detekt.matches(run("./gradlew :app:detekt")))
        assertFalse(detekt.matches(run("./gradlew --detekt build")))
        val preset = CiMatch(programs = setOf("tsc"), with = setOf("--preset"))
        assertTrue(preset.matches(run("tsc --preset=strict")))
        assertTrue(preset.matches(run("tsc --preset")))
        assertFalse(preset.matches(run("tsc --presets")))
        assertTrue(CiMatch(actions = setOf("a/b@v1")).matches(act("a/b@v1")))
        assertFalse(eslint.matches(act("eslint")))
        assertTrue(CiMatch(or = listOf(CiMatch(or = listOf(eslint)))).matches(run("eslint")))
        assertFalse(CiMatch().matches(run("eslint")))
    }

    @Test
    fun unwrap() {
        fun u(vararg w: String) = CiMatch.unwrapRunner(ShellCommand(w[0], w.drop(1), 1))
        assertEquals(ShellCommand("ruff", listOf("check"), 1), u("uv", "run", "--with", "ruff", "ruff", "check"))
        assertEquals(ShellCommand("pnpm", listOf("eslint"), 1), u("pnpm", "eslint"))
        assertEquals(ShellCommand("eslint", listOf("."), 1, "bin/eslint"), u("npx", "-y", "bin/eslint", "."))
        assertEquals(ShellCommand("pnpm", listOf("--dir"), 1), u("pnpm", "--dir"))
    }

    @Test
    fun guardrails() {
        val g = Guardrail("g", KOTLIN, STATIC, "t", "p", kinds = setOf("app"), stack = setOf("jvm"), roles = setOf("api"), history = true)
        val t = HealthTarget("app", setOf("jvm", "js"), setOf("api"), "git")
        assertTrue(g.applies(t))
        assertTrue(g.copy(kinds = null).applies(t.copy(kind = "lib")))
        assertFalse(g.applies(t.copy(kind = "lib")))
        assertFalse(g.applies(t.copy(stack = setOf("js"))))
        assertFalse(g.applies(t.copy(roles = emptySet())))
        assertFalse(g.applies(t.copy(history = null)))
        assertEquals(Stage.CONFIGURED, g.top)
        assertEquals(Stage.REQUIRED, g.copy(ci = CiMatch()).top)
    }

    @Test
    fun weeds() {
        assertFailsWith<IllegalArgumentException> { Weed("w", KOTLIN, "k", "t", "p", setOf("kotlin"), add = "a") }
        assertEquals("astgrep:w", Weed("w", KOTLIN, "k", "t", "p", setOf("kotlin"), patterns = listOf("x"), add = "a").patternRule)
    }
}
