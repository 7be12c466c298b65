/*
 * Bundles a topic string with lists and sets of strings, all empty by default, so only topic must
 * be given.
 */
package com.altatix.codemap.inspect.built

/**
 * As a data class, two rules are equal only when all seven fields match.
 */
internal data class BuiltRule(
    val topic: String,
    val imports: List<String> = emptyList(),
    val identifiers: Set<String> = emptySet(),
    val declared: List<String> = emptyList(),
    val declaredNames: Set<String> = emptySet(),
    val kinds: Set<String> = emptySet(),
    val languages: Set<String> = emptySet(),
)
