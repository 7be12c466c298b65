package app.codemap

/** A node of a YAML or JSON document. */
class SpecNode {
    fun child(key: String): SpecNode? = TODO()
    fun path(vararg keys: String): SpecNode? = TODO()
    fun children(): List<SpecNode> = TODO()
    fun items(): List<SpecNode> = TODO()
    fun key(): String? = TODO()
    fun line(): Int = TODO()
    fun stringValue(): String? = TODO()
    fun scalar(): String? = stringValue()
    fun text(): String? = stringValue()
}
