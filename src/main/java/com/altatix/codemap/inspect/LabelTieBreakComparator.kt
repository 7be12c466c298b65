/*
 * Orders SurfaceTargets by byUses, and compares labels only when byUses returns zero.
 */
package com.altatix.codemap.inspect

class LabelTieBreakComparator(
    private val byUses: Comparator<SurfaceTarget>,
) : Comparator<SurfaceTarget> {
    override fun compare(a: SurfaceTarget, b: SurfaceTarget): Int {
        val primary = byUses.compare(a, b)

        return if (primary != 0) {
            primary
        } else {
            // Labels compare case-sensitively, so "Zed" sorts before "alpha".
            compareValues(a.label, b.label)
        }
    }
}
