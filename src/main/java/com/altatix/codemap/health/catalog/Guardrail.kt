package com.altatix.codemap.health.catalog

import com.altatix.codemap.health.Ecosystem
import com.altatix.codemap.health.HealthLayerKind
import com.altatix.codemap.health.Stage
import shared.ConfigKey
import shared.HealthTarget

/** A guardrail for one layer of one ecosystem. */
data class Guardrail(
    val id: String,
    val ecosystem: Ecosystem,
    val layer: HealthLayerKind,
    val title: String,
    /** Why it matters (the failure mode it prevents). */
    val prevents: String,
    /** What counts as "configured". */
    val configured: List<ConfigKey> = emptyList(),
    /** If set, "required" means some before-merge CI run matches this. */
    val ci: CiMatch? = null,
    /** Per-Stage suggested next step. */
    val add: Map<Stage, String> = emptyMap(),
    /** null = all kinds. */
    val kinds: Set<String>? = null,
    /** empty = any stack. */
    val stack: Set<String> = emptySet(),
    /** empty = any role. */
    val roles: Set<String> = emptySet(),
    /** When set, applies only to targets that have history. */
    val history: Boolean = false,
    val effort: Int = 1,
) {
    /** The highest reachable rung: `required` when it has a [ci] match expectation, else `configured`. */
    val top: Stage get() = if (ci != null) Stage.REQUIRED else Stage.CONFIGURED

    /** Whether this guardrail is relevant to [target] (kind / stack / role / history filters). */
    fun applies(target: HealthTarget): Boolean =
        (kinds == null || target.kind() in kinds) &&
            (stack.isEmpty() || stack.any { it in target.stack() }) &&
            (roles.isEmpty() || roles.any { it in target.roles() }) &&
            (!history || target.history() != null)
}
