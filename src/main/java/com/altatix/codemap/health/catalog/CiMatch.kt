package com.altatix.codemap.health.catalog

import com.altatix.codemap.overview.parse.ShellCommand
import com.altatix.codemap.overview.pipeline.CiRun

/**
 * A rule that recognises a [CiRun] as a guardrail's enforcement. A run satisfies the
 * rule if it is before-merge ([CiRun.beforeMerge]) and one of:
 *  - it names one of [actions];
 *  - a Gradle run (`gradlew`/`gradle`) with a non-option argument naming one of [tasks],
 *    ignoring any `:project:` prefix on the task;
 *  - a non-Gradle shell run of one of [programs], unwrapped through runner prefixes
 *    (`npx`, `uvx`, `uv run`, …); when [with] is non-empty one of the run's arguments
 *    must also be one of those strings, as a bare flag (`--strict`) or with an `=` value
 *    (`--preset=strict`).
 *
 * A rule with nothing in it matches nothing, so the check can never be satisfied by accident.
 */
data class CiMatch(
    val programs: Set<String> = emptySet(),
    val with: Set<String> = emptySet(),
    val tasks: Set<String> = emptySet(),
    val actions: Set<String> = emptySet(),
    val or: List<CiMatch> = emptyList(),
) {
    /** This rule or any nested [or] rule matches the CI run. */
    fun matches(run: CiRun): Boolean = own(run) || or.any { it.matches(run) }

    private fun own(run: CiRun): Boolean {
        if (!run.beforeMerge) return false
        // An action run is decided by the action set alone and never falls through to command
        // matching, so an empty set rejects it.
        run.action?.let { return it in actions }
        val command = run.command ?: return false
        val unwrapped = unwrapRunner(command)
        if (unwrapped.name in GRADLE) {
            // Gradle form: the enforcing tasks run, and `with:` (a runtime flag) doesn't apply.
            return unwrapped.arguments.any { arg ->
                !arg.startsWith("-") && arg.substringAfterLast(':') in tasks
            }
        }
        if (unwrapped.name !in programs) return false
        if (with.isEmpty()) return true
        // A value only matches with an `=` right after the name: `--preset` accepts
        // `--preset=strict` but not `--presets`.
        return unwrapped.arguments.any { arg -> with.any { w -> arg == w || arg.startsWith("$w=") } }
    }

    companion object {
        // Runner prefixes that wrap the real program (JS and Python runners), so the
        // program is matched against the wrapped name, not the runner.
        private val RUNNERS = setOf(
            "npx",
            "pnpx",
            "bunx",
            "pnpm",
            "yarn",
            "npm",
            "bun",
            "uv",
            "uvx",
            "poetry",
            "pipenv",
            "pdm",
            "hatch",
            "python",
            "python3",
            "pipx",
        )

        // Runner options that take a separate value argument, so the value isn't mistaken
        // for the program: `pnpm --dir frontend --prefix frontend eslint` → eslint. Any other
        // leading `-…` token is treated as a standalone flag (`pnpm -r eslint`).
        private val VALUE_OPTIONS = setOf(
            "--dir",
            "-C",
            "--prefix",
            "--cwd",
            "--filter",
            "-F",
            "-w",
            "--workspace",
            "--project",
            "--directory",
            "--with",
            "--from",
            "-p",
            "--package",
        )

        // Of these, pnpm/npm are only unwrapped when a verb or option precedes the program
        // (`pnpm eslint` stays as is; `npx eslint` / `pnpm run lint` unwrap).
        private val SCRIPTS_FIRST = setOf("pnpm", "npm")
        private val RUNNER_VERBS = setOf("run", "exec", "dlx", "x", "-m", "tool", "--")

        /**
         * Example: `uv run --with ruff ruff check` skips `run`, then `--with ruff`, giving name
         * `ruff` with arguments `[check]`.
         */
        fun unwrapRunner(command: ShellCommand): ShellCommand {
            if (command.name !in RUNNERS) return command
            var i = 0
            val args = command.arguments
            while (i < args.size) {
                when {
                    // A value option that is the last token pushes the index past the end, and the
                    // command is then returned unchanged.
                    args[i] in RUNNER_VERBS -> i++
                    args[i].startsWith("-") -> i += if (args[i] in VALUE_OPTIONS) 2 else 1
                    else -> break
                }
            }
            // Program name may be a path (`path/to/gradlew`, `…/pytest`) — keep the basename.
            val programToken = args.getOrNull(i) ?: return command
            // With nothing skipped, `pnpm eslint` keeps the name `pnpm`, so it only matches a rule
            // that lists `pnpm` itself.
            if (command.name in SCRIPTS_FIRST && i == 0) return command // `pnpm eslint` — already the program
            // The original line is kept, while program now holds only the program token, not the
            // runner prefix.
            return ShellCommand(
                name = programToken.substringAfterLast('/'),
                arguments = args.drop(i + 1),
                line = command.line,
                program = programToken,
            )
        }

        private val GRADLE = setOf("gradlew", "gradle")
    }
}
