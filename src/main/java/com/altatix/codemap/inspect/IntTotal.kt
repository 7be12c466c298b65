/*
 * Adds two Ints, the same arithmetic as IntSum, and it wraps silently on overflow.
 */
package com.altatix.codemap.inspect

internal object IntTotal {
    fun sum(a: Int, b: Int): Int = a + b
}
