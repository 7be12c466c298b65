package com.altatix.projectmodel.go

/** A go.mod file: its `module` path and its directives, in block and one-line forms. */
class GoMod(private val text: String) {
    /** One directive line: its words after the directive name. */
    data class Directive(val words: List<String>)

    /** The path the `module` directive names, else null. */
    fun modulePath(): String? = directives("module").firstOrNull()?.words?.firstOrNull()

    /**
     * Every [name] directive in file order: `name a b` and each line of a `name ( ... )` block.
     * `//` comments are dropped.
     */
    fun directives(name: String): List<Directive> {
        val result = mutableListOf<Directive>()
        var block: String? = null
        for (line in text.lines()) {
            val words = TOKEN.findAll(line.substringBefore("//")).map { it.value }.toList()
            if (words.isEmpty()) continue
            if (block != null) {
                if (words.first() == ")") block = null
                else if (block == name) result.add(Directive(words))
            } else if (words.size == 2 && words[1] == "(") {
                block = words[0]
            } else if (words.first() == name) {
                result.add(Directive(words.drop(1)))
            }
        }
        return result
    }

    private companion object {
        val TOKEN = Regex("""[()]|[^\s()]+""")
    }
}
