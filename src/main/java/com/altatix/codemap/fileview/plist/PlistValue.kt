package com.altatix.codemap.fileview.plist

/**
 * An Apple property list value: a typed node with its [line], an optional [text] and
 * keyed [children].
 */
internal data class PlistValue(
    val type: String,
    val line: Int,
    val text: String? = null,
    val children: List<Pair<String, PlistValue>> = emptyList(),
) {
    /**
     * On duplicate keys the first child wins. It returns null when the key is absent.
     */
    fun at(key: String): PlistValue? = children.firstOrNull { it.first == key }?.second
}
