/*
 * Gives Weight.plus as a function, so Weight(1, 2) and Weight(3, 0) give Weight(4, 2).
 */
package com.altatix.codemap.inspect

internal object WeightSum {
    fun add(a: Weight, b: Weight): Weight = a + b
}
