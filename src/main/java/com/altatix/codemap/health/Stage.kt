package com.altatix.codemap.health

/**
 * The maturity of a known verification card. Ordered [ABSENT] < [CONFIGURED] < [CI] < [REQUIRED];
 * [next] depends on that declaration order.
 */
enum class Stage(val id: String, val label: String, val value: Double) {
    /**
     * ABSENT.next(CI) is CONFIGURED, and CI.next(CI) is null because REQUIRED is above the cap.
     */
    ABSENT("absent", "Absent", 0.0),

    CONFIGURED("configured", "Configured", 0.5),

    CI("ci", "Runs in CI", 0.8),

    /**
     * REQUIRED.next(top) is always null, and capAt(REQUIRED) yields CI.
     */
    REQUIRED("required", "Required before merge", 1.0);

    /**
     * The next rung if it is at or under [top], else null.
     */
    fun next(top: Stage): Stage? =
        entries.getOrNull(ordinal + 1)?.takeIf { it <= top }

    companion object {
        /**
         * The highest stage that counts as knowable.
         */
        val KNOWABLE: Stage = CI

        /** [stage] capped so that it is never above [KNOWABLE]. */
        fun capAt(stage: Stage): Stage = minOf(stage, KNOWABLE)
    }
}
