package app.codemap

import com.altatix.client.fileview.CodeUse
import com.altatix.codemap.inspect.references.Dependency
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import org.junit.jupiter.api.Test

class DependencyPictureProviderTest {
    @Test
    fun readsEachManifest() {
        val files = mapOf(
            "app/package.json" to "{\n\"dependencies\": {\n\"react\": \"18\"\n},\n\"devDependencies\": {\"jest\": \"29\"}\n}",
            "app/a.js" to "import R from 'react'\nimport {x} from '@jest/globals'\nrequire('react-dom')",
            "b.js" to "react",
            "requirements.txt" to "requests>=2.0",
            "go.mod" to "module m\n\nrequire (\n\tgithub.com/pkg/errors v0.9.1\n)",
            "Cargo.toml" to "[package]\nname = \"c\"\n\n[dependencies]\nserde = { version = \"1.0\" }",
            "pom.xml" to "<project><dependencyManagement><dependencies>\n<dependency><groupId>g</groupId><artifactId>a</artifactId>" +
                "<version>1</version></dependency></dependencies></dependencyManagement>\n<dependencies>\n" +
                "<dependency><groupId>g</groupId><artifactId>a</artifactId></dependency></dependencies></project>",
            "compose.yml" to "services:\n  web:\n    image: nginx:1.25\n  api:\n    build: ./api",
            "api/Dockerfile" to "FROM python:3.12\n",
            ".gitmodules" to "[submodule \"lib\"]\n\tpath = lib\n\turl = https://h/lib.git",
        )
        val source = SourceIndex(files.keys.toList()) { files.getValue(it) }
        val provider = DependencyPictureProvider(source, CodeUseIndex(source))
        fun deps(p: String) = provider.build(p, files.getValue(p)).dependencies

        val npm = provider.build("app/package.json", files.getValue("app/package.json"))
        assertEquals("npm", npm.kind)
        assertEquals(listOf(Dependency("npm", "react", "18", "app/package.json", "", 3),
            Dependency("npm", "jest", "29", "app/package.json", "dev", 5)), npm.dependencies)
        assertEquals(mapOf("npm:react" to listOf(CodeUse("app/a.js", 1, "import R from 'react'")),
            "npm:jest" to emptyList()), npm.uses)
        assertEquals(listOf(Dependency("pypi", "requests", ">=2.0", "requirements.txt", line = 1)), deps("requirements.txt"))
        assertEquals(listOf(Dependency("go", "github.com/pkg/errors", "v0.9.1", "go.mod", line = 4)), deps("go.mod"))
        assertEquals(listOf(Dependency("cargo", "serde", "1.0", "Cargo.toml", line = 5)), deps("Cargo.toml"))
        assertEquals(listOf(Dependency("maven", "g:a", null, "pom.xml", line = 4)), deps("pom.xml"))
        assertEquals(listOf(Dependency("docker", "nginx", "1.25", "compose.yml", "web", 2),
            Dependency("docker", "python", "3.12", "compose.yml", "api", 4)), deps("compose.yml"))
        assertEquals(listOf(Dependency("git", "https://h/lib.git", null, ".gitmodules", "lib", 1)), deps(".gitmodules"))
        assertFailsWith<NoSuchElementException> { provider.build("README.md", "") }
    }
}
