package com.altatix.codemap.fileview

/** A parsed nginx.conf item: a `name args...` directive, optionally with a `{ ... }` block. */
internal data class NginxDirective(
    val name: String,
    val args: List<String>,
    val line: Int,
    val block: List<NginxDirective>? = null,
) {
    /** Every directive [name] in this block, descending into `if { }` blocks (blocks only). */
    fun all(name: String): List<NginxDirective> = (block ?: emptyList()).flatMap {
        // Matching the requested name is checked before "if", so all("if") returns the if
        // directives themselves instead of descending into them.
        when (it.name) {
            name -> listOf(it)
            "if" -> it.all(name)
            else -> emptyList()
        }
    }

    /**
     * Searches only this block, never inside if blocks. It returns null when there is no block or
     * no match.
     */
    fun first(name: String): List<String>? = (block ?: emptyList()).firstOrNull { it.name == name }?.args
}
