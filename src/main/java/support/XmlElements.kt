package support

import org.w3c.dom.Element
import org.xml.sax.ErrorHandler
import org.xml.sax.InputSource
import org.xml.sax.SAXParseException
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory

/** Small helpers over the JDK's DOM. */
object XmlElements {
    /** The root element of the XML [text]; null when it does not parse or has a DOCTYPE. */
    fun parseRoot(text: String): Element? = runCatching {
        val factory = DocumentBuilderFactory.newInstance()
        factory.isNamespaceAware = true
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
        val builder = factory.newDocumentBuilder()
        builder.setErrorHandler(object : ErrorHandler {
            override fun warning(e: SAXParseException) = Unit
            override fun error(e: SAXParseException) = throw e
            override fun fatalError(e: SAXParseException) = throw e
        })
        builder.parse(InputSource(StringReader(text))).documentElement
    }.getOrNull()

    /** The direct child elements of [element] named [name] (local name, any namespace). */
    fun children(element: Element, name: String): List<Element> {
        val nodes = element.childNodes
        return (0 until nodes.length).map { nodes.item(it) }
            .filterIsInstance<Element>()
            .filter { (it.localName ?: it.nodeName) == name }
    }

    /** The trimmed text of the first child element [name]; null when absent or blank. */
    fun childText(element: Element, name: String): String? =
        children(element, name).firstOrNull()?.textContent?.trim()?.takeIf { it.isNotEmpty() }
}
