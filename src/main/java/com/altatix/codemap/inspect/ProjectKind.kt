package com.altatix.codemap.inspect

// Project unit kind
data class ProjectKind(
    val id: String,
    val label: String,
    val buildFile: String,
)
