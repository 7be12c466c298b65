/*
 * Checks how CiMatch decides that a CI run performs a tool, and when a catalog Guardrail applies
 * to a target. Shell lines go through BashCommandParser into CiRun values, and
 * CiMatch.unwrapRunner strips package runners before programs are matched.
 */
package com.altatix.codemap.health.catalog

import app.codemap.BashCommandParser
import com.altatix.codemap.health.*
import com.altatix.codemap.overview.parse.ShellCommand
import com.altatix.codemap.overview.pipeline.CiRun
import shared.HealthTarget
import kotlin.test.*

class CatalogTest {
    // Each run holds the first parsed command of the line and no action.
    private fun run(line: String) = CiRun("f", 1, "w", "j", BashCommandParser.parseShellCommands(line)[0], null, true)

    @Test
    fun matches() {
        val uv = "uv run --with ruff ruff check"
        val es = CiMatch(setOf("eslint"))
        val gradle = CiMatch(setOf("gradlew"), tasks = setOf("detekt"))
        val tsc = CiMatch(setOf("tsc"), setOf("--strict"))
        val runs = listOf(CiMatch(setOf("ruff")) to uv, es to "pnpm eslint", gradle to "./gradlew :app:detekt",
            gradle to "./gradlew --detekt", tsc to "tsc --strict=1", tsc to "tsc --stricter", CiMatch(or = listOf(CiMatch(or = listOf(es)))) to "eslint")
        // uv's runner is unwrapped but pnpm's is not, a Gradle task path ending in detekt matches
        // but a --detekt flag does not, and --strict=1 counts as --strict while --stricter does
        // not.
        assertEquals(listOf(true, false, true, false, true, false, true), runs.map { (m, line) -> m.matches(run(line)) })
        assertFalse(es.matches(run("eslint").copy(beforeMerge = false)))
        // A run with no command can still match through its action.
        assertTrue(CiMatch(actions = setOf("a/b")).matches(run("a").copy(command = null, action = "a/b")))
        fun unwrapped(line: String) = line.split(" ").let { CiMatch.unwrapRunner(ShellCommand(it[0], it.drop(1), 1)) }.run { "$program: $written" }
        assertEquals(
            listOf("ruff: ruff check", "pnpm: pnpm eslint", "bin/eslint: eslint ."),
            listOf(uv, "pnpm eslint", "npx -y bin/eslint .").map(::unwrapped),
        )
    }

    @Test
    fun rules() {
        val any = Guardrail("g", Ecosystem.GO, HealthLayerKind.STATIC, "t", "p")
        val guardrail = any.copy(kinds = setOf("a"), stack = setOf("j"), roles = setOf("r"), history = true)
        val target = HealthTarget("a", setOf("j", "k"), setOf("r"), "h")
        val misses = listOf(target.copy(kind = "b"), target.copy(stack = setOf("k")), target.copy(roles = setOf()), target.copy(history = null))
        // Each miss changes one target field, and any one of them blocks the guardrail.
        assertEquals(listOf(true, false, false, false, false), (listOf(target) + misses).map(guardrail::applies))
        assertTrue(any.applies(HealthTarget("b", setOf(), setOf())))
        assertEquals(listOf(Stage.CONFIGURED, Stage.REQUIRED), listOf(guardrail, guardrail.copy(ci = CiMatch())).map { it.top })
        val weed = Weed("w", Ecosystem.GO, "k", "t", "p", setOf("go"), patterns = listOf("x"), add = "a")
        assertEquals("astgrep:w", weed.patternRule)
        // A Weed with no patterns is rejected when it is built.
        assertFailsWith<IllegalArgumentException> { weed.copy(patterns = listOf()) }
    }
}
