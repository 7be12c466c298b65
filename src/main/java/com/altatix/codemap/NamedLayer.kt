/*
 * Gives a layer an id, name, description and path prefixes.
 */
package com.altatix.codemap

data class NamedLayer(
    val id: String,
    val name: String,
    val description: String,
    val prefixes: List<String>,
)
