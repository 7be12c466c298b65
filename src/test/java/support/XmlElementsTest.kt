package support

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class XmlElementsTest {
    @Test
    fun `refuses a DOCTYPE and reads direct children only`() {
        assertNull(XmlElements.parseRoot("<!DOCTYPE p [<!ENTITY e \"v\">]><p><a>&e;</a></p>"))
        val root = XmlElements.parseRoot("<p><a> </a><b><a>in</a></b></p>")!!
        assertEquals(1, XmlElements.children(root, "a").size)
        assertNull(XmlElements.childText(root, "a"))
        assertEquals("in", XmlElements.childText(XmlElements.children(root, "b").single(), "a"))
    }
}
