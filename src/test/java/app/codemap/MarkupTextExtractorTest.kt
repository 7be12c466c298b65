/*
 * Checks that MarkupTextExtractor.extractTexts, given a file name and its text, picks out
 * user-facing text paired with its 1-based line.
 */
package app.codemap

import kotlin.test.Test
import kotlin.test.assertEquals

class MarkupTextExtractorTest {
    @Test
    fun `takes prose and copy props from tsx, vue, svelte and astro`() {
        val tsx = """
            export const Page = () => (
              <div title="Welcome to our shop">
                <p>Save your work today</p>
                <Button label={"Click here now"} />
              </div>
            )
        """.trimIndent()
        // The title attribute, the element text and the string in the label={...} prop each give a
        // line.
        assertEquals(
            listOf(2 to "Welcome to our shop", 3 to "Save your work today", 4 to "Click here now"),
            MarkupTextExtractor.extractTexts("Page.tsx", tsx),
        )
        val vue = "<template>\n  <p title=\"Hello there friend\">Read the docs first</p>\n</template>\n"
        // Attribute and text on one line are joined with " · ".
        assertEquals(
            listOf(2 to "Hello there friend · Read the docs first"),
            MarkupTextExtractor.extractTexts("Page.vue", vue),
        )
        val svelte = "<script>let n = 0;</script>\n<h1>Welcome back my friend</h1>\n<img alt=\"A happy dog\" />\n"
        // Script content is skipped, and the alt attribute counts.
        assertEquals(
            listOf(2 to "Welcome back my friend", 3 to "A happy dog"),
            MarkupTextExtractor.extractTexts("Page.svelte", svelte),
        )
        val astro = "---\nconst title = \"not shown here\";\n---\n<h1>Welcome to Astro site</h1>\n"
        // The frontmatter between the --- lines is skipped.
        assertEquals(listOf(4 to "Welcome to Astro site"), MarkupTextExtractor.extractTexts("index.astro", astro))
        val html = "<h1>Our menu</h1>\n<p>Fish & Chips are served daily here</p>\n"
        // Our menu is not expected, while the bare & is kept.
        assertEquals(listOf(2 to "Fish & Chips are served daily here"), MarkupTextExtractor.extractTexts("index.html", html))
    }
}
