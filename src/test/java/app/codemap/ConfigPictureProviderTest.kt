/*
 * Writes small checkouts to a temporary directory and checks the ConfigPicture built for one of
 * their files. The picture gives its kind, the sibling files of the same kind, each key with its
 * first line, the files that define it and its uses in code, and any placeholders. The index
 * covers every written file, so config siblings can show up as uses too.
 */
package app.codemap

import com.altatix.client.fileview.CodeUse
import com.altatix.client.fileview.ConfigKey
import com.altatix.client.fileview.ConfigPicture
import java.io.File
import kotlin.test.Test
import kotlin.test.assertEquals
import org.junit.jupiter.api.io.TempDir

/** Config pictures of env, properties, YAML and JSON files in a checkout. */
class ConfigPictureProviderTest {
    @TempDir lateinit var dir: File

    /**
     * Writes every file before indexing because readFile reads from the same directory; path must
     * be a key of files.
     */
    private fun picture(path: String, files: Map<String, String>): ConfigPicture {
        files.forEach { (p, t) -> File(dir, p).apply { parentFile.mkdirs() }.writeText(t) }
        val source = SourceIndex(files.keys.toList(), readFile = { File(dir, it).readText() })
        return ConfigPictureProvider(source, CodeUseIndex(source)).build(path, files.getValue(path))
    }

    @Test
    fun `env keys with siblings, uses and placeholders`() {
        val env = "# API_KEY=old\nAPI_KEY=x\nexport DB_URL=pg://\${DB_HOST}/app\n"
        // API_KEYS must not count as a use of API_KEY.
        val code = "  get(\"API_KEY\")\nget(API_KEYS)\nhost(DB_HOST)\n"
        val envPicture = picture(".env", mapOf(".env" to env, ".env.example" to "API_KEY=\n", "src/App.kt" to code))
        // .env.example counts both as a sibling file and as a use of API_KEY.
        val keyUses = listOf(CodeUse(".env.example", 1, "API_KEY="), CodeUse("src/App.kt", 1, "get(\"API_KEY\")"))
        val keys = listOf(ConfigKey("API_KEY", 2, listOf(".env", ".env.example"), keyUses), ConfigKey("DB_URL", 3, listOf(".env")))
        val host = ConfigKey("DB_HOST", 3, uses = listOf(CodeUse("src/App.kt", 3, "host(DB_HOST)")))
        assertEquals(ConfigPicture("env", listOf(".env", ".env.example"), keys, listOf(host)), envPicture)
    }

    @Test
    fun `yaml keys are dotted leaf paths, an unparseable file gives only the siblings`() {
        val files = mapOf(
            "c/app.yml" to "server:\n  port: 80\n  db: {url: x, hosts: [a]}\n", "c/bad.yaml" to "a: [\n",
            "c/x.yml" to "server:\n  port: 1\n", "App.kt" to "conf(\"server.port\")\n",
        )
        val siblings = listOf("c/app.yml", "c/bad.yaml", "c/x.yml")
        // Flow-style maps are flattened too; port is in both app.yml and x.yml, so both files are
        // listed.
        val keys = listOf(
            ConfigKey("server.port", 2, listOf("c/app.yml", "c/x.yml"), listOf(CodeUse("App.kt", 1, "conf(\"server.port\")"))),
            ConfigKey("server.db.url", 3, listOf("c/app.yml")), ConfigKey("server.db.hosts", 3, listOf("c/app.yml")),
        )
        assertEquals(ConfigPicture("yaml", siblings, keys), picture("c/app.yml", files))
        // bad.yaml keeps the same sibling list but has no keys and parsed set to false.
        assertEquals(ConfigPicture("yaml", siblings, emptyList(), parsed = false), picture("c/bad.yaml", files))
    }

    @Test
    fun `properties comments, separators and continuations, YAML merge keys, tab-indented JSON and names that go on`() {
        val files = mapOf(
            "a.properties" to "# c=1\na.b = x:y\n! d=2\nc: e=f\napp.urls=http://a,\\\n    http://b.example.com\nserver.port=80\n",
            "b.yml" to "base: &base\n  adapter: pg\ndevelopment:\n  <<: *base\n  database: dev\n",
            "c.json" to "{\n\t\"timeout\": 30\n}", "App.kt" to "cfg.get(\"server.port.extra\")\nval p = \"\${server.port}\"\n",
        )
        val port = ConfigKey("server.port", 7, listOf("a.properties"), listOf(CodeUse("App.kt", 2, "val p = \"\${server.port}\"")))
        // Lines starting with # or ! are comments, and both = and : separate, so c: e=f gives key
        // c.
        val keys = listOf("a.b" to 2, "c" to 4, "app.urls" to 5).map { ConfigKey(it.first, it.second, listOf("a.properties")) }
        assertEquals(keys + port, picture("a.properties", files).keys)
        // The << merge key copies adapter from base into development.
        assertEquals(listOf("base.adapter", "development.adapter", "development.database"), picture("b.yml", files).keys.map { it.name })
        assertEquals(listOf(ConfigKey("timeout", 2, listOf("c.json"))), picture("c.json", files).keys)
    }
}
