package support

import org.w3c.dom.Element

/** Small helpers over the JDK's DOM. */
object XmlElements {
    fun parseRoot(text: String): Element? = TODO()
    fun children(element: Element, name: String): List<Element> = TODO()
    fun childText(element: Element, name: String): String? = TODO()
}
