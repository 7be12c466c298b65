/*
 * Three-valued tag that a Line carries in its origin property.
 */
package com.altatix.codemap.overview.line

internal enum class Origin {
    COMPUTED,

    WORDED,

    READ,
}
