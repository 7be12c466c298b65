/*
 * Merges an added Weight into a found one by summing calls and references.
 */
package com.altatix.codemap.inspect

internal object WeightMerge {
    fun add(found: Weight, add: Weight): Weight = found + add
}
