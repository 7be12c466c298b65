/*
 * Orders SurfaceTargets by uses, highest first; equal counts compare as zero.
 */
package com.altatix.codemap.inspect

class UsesComparator : Comparator<SurfaceTarget> {
    override fun compare(a: SurfaceTarget, b: SurfaceTarget): Int =
        compareValues(b.uses, a.uses)
}
