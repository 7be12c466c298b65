package com.altatix.codemap.inspect.references

/** Result of reading one build file: the [dependencies] parsed and whatever stayed [unread]. */
data class BuildFileRead(val path: String, val dependencies: List<Dependency>, val unread: List<String> = emptyList())
