/*
 * Adds two Weights field by field through Weight.plus, so argument order makes no difference.
 */
package com.altatix.codemap.inspect

internal object WeightCombine {
    fun add(a: Weight, b: Weight): Weight = a + b
}
