/*
 * Adds two Ints for use as a reducing function; totals past Int.MAX_VALUE wrap to negative.
 */
package com.altatix.codemap.inspect

internal object IntSum {
    fun sum(left: Int, right: Int): Int = left + right
}
