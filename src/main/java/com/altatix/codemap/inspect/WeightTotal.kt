/*
 * Sums two Weights field by field; each Int total wraps on overflow.
 */
package com.altatix.codemap.inspect

internal object WeightTotal {
    fun add(a: Weight, b: Weight): Weight = a + b
}
