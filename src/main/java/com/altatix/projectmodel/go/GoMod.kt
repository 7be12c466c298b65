package com.altatix.projectmodel.go

/** A go.mod file. */
class GoMod(private val text: String) {
    /** One directive line: its words after the directive name. */
    data class Directive(val words: List<String>)

    fun modulePath(): String? = TODO()

    fun directives(name: String): List<Directive> = TODO()
}
