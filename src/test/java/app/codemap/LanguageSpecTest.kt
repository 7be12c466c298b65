package app.codemap

import com.altatix.client.fileview.ConfigKey
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** Kinds by file name and the key rules of properties and JSON. */
class LanguageSpecTest {
    @Test
    fun `kinds by file name`() {
        val names = listOf("a/.env", ".env.local", "a.properties", "b.yaml", "c.json", ".envrc")
        assertEquals(listOf("env", "env", "properties", "yaml", "json", "unknown"), names.map { LanguageSpec.forFile(it).kind })
    }

    @Test
    fun `properties and json keys`() {
        val props = "# c=1\na.b = x:y\n! d=2\nc: e=f\n"
        assertEquals(listOf(ConfigKey("a.b", 2), ConfigKey("c", 4)), PropertiesLanguage.configKeys("p", props))
        val json = "{\"a\":\n {\"b\": 1},\n \"c\": [2]}"
        assertEquals(listOf(ConfigKey("a.b", 2), ConfigKey("c", 3)), JsonLanguage.configKeys("j", json))
        assertEquals(null, JsonLanguage.configKeys("j", "{\"a\": "))
    }
}
