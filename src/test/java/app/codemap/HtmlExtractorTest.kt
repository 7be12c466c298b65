/*
 * Checks that HtmlExtractor reads visible texts, the title and image URLs from HTML, decoding
 * character references.
 */
package app.codemap

import kotlin.test.Test
import kotlin.test.assertEquals

class HtmlExtractorTest {
    @Test fun `reads texts, title and images`() {
        val html = "<html><head><title>Café &amp; Bär</title><meta name=\"description\" content=\"Bread &amp; more\"></head>" +
            "<body><p>Grüße aus <b>Köln</b> &mdash; heute &#x41;.</p><p>Login fail<b>ed</b> <i>twice</i> today.</p><p>Too short</p><img src=\"a.png\"><p>Café &amp; Bär</p></body></html>"
        // Title and description come first, fail<b>ed</b> joins to failed, Too short is dropped,
        // and the repeated Café & Bär appears once.
        assertEquals(listOf("Café & Bär", "Bread & more", "Grüße aus Köln — heute A.", "Login failed twice today."), HtmlExtractor.extractTexts(html))
        assertEquals("Café & Bär", HtmlExtractor.extractTitle(html))
        // The Markdown image comes before the img tag, and its quoted title is no part of the URL.
        assertEquals(listOf("b.png", "a.png"), HtmlExtractor.extractImageUrls("![x](b.png \"t\")\n$html"))
    }

    @Test fun `a bare ampersand and a bad character code keep their text`() {
        val html = "<html><head><title>Fish & Chips</title></head><body><p>Fish & Chips are served daily here</p>" +
            "<p>Code &#xZZ; stays as written</p><img src=\"a.png\"></body></html>"
        // A bare & and the invalid &#xZZ; stay as written.
        assertEquals(listOf("Fish & Chips", "Fish & Chips are served daily here", "Code &#xZZ; stays as written"), HtmlExtractor.extractTexts(html))
        assertEquals("Fish & Chips", HtmlExtractor.extractTitle(html))
        assertEquals(listOf("a.png"), HtmlExtractor.extractImageUrls(html))
    }
}
