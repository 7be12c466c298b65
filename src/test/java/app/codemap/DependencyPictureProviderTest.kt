/*
 * Checks that DependencyPictureProvider turns a manifest's text into a DependencyPicture. The
 * picture holds Dependency entries, each with a name, version, manifest path, scope and 1-based
 * line, plus the code lines that use each entry. The provider and CodeUseIndex share one
 * SourceIndex over in-memory files, so uses are searched in the same files the manifests sit
 * beside.
 */
package app.codemap

import com.altatix.client.fileview.CodeUse
import com.altatix.client.fileview.DependencyPicture
import com.altatix.codemap.inspect.references.Dependency
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class DependencyPictureProviderTest {
    private fun provider(files: Map<String, String>): DependencyPictureProvider {
        val source = SourceIndex(files.keys.toList()) { files.getValue(it) }
        return DependencyPictureProvider(source, CodeUseIndex(source))
    }

    @Test
    fun `reads each manifest`() {
        // One map holds every manifest and the code that may use it; b.js and the react-dom
        // require in a.js are expected to give no use of react.
        val files = mapOf(
            "app/package.json" to "{\n\"dependencies\": {\n\"react\": \"18\"\n},\n\"devDependencies\": {\"jest\": \"29\"}\n}",
            "app/a.js" to "import R from 'react'\nimport {x} from '@jest/globals'\nrequire('react-dom')",
            "b.js" to "react",
            "requirements.txt" to "# web\nrequests>=2.0 ; python_version>'3'\n-r other.txt\nflask==3.0.0",
            "app.py" to "from flask.views import MethodView\nr = requests.get(url)",
            "go.mod" to "module m\n\nrequire (\n\t// pinned\n\tgithub.com/pkg/errors v0.9.1 // indirect\n)",
            "Cargo.toml" to "[package]\nname = \"c\"\n\n[dependencies]\nserde = { version = \"1.0\" }\n[build-dependencies.cc]\npath = \"x\"",
            "pom.xml" to "<project><dependencyManagement><dependencies>\n<dependency><groupId>g</groupId><artifactId>a</artifactId>" +
                "<version>1</version></dependency></dependencies></dependencyManagement>\n<dependencies>\n" +
                "<dependency><groupId>g</groupId><artifactId>a</artifactId></dependency>\n" +
                "<dependency><groupId>y</groupId><artifactId>a</artifactId><scope>test</scope></dependency></dependencies></project>",
            "docker-compose.prod.yaml" to "services:\n  web:\n    image: localhost:5000/nginx:1.25\n  api:\n    build: ./api\n" +
                "  worker:\n    build:\n      context: .\n      dockerfile: docker/W.Dockerfile\n  idle: {}",
            "api/Dockerfile" to "FROM python:3.12\n",
            "docker/W.Dockerfile" to "FROM node:20\n",
            ".gitmodules" to "[submodule \"lib\"]\n\tpath = lib\n\turl = ../lib.git\n\tbranch = dev\n[submodule \"y\"]\n\tpath = y",
            "build.sh" to "cd lib && make",
        )
        val provider = provider(files)
        fun dependencies(path: String) = provider.build(path, files.getValue(path)).dependencies

        val npm = provider.build("app/package.json", files.getValue("app/package.json"))
        assertEquals("npm", npm.kind)
        // The line is that of the name, react on 3 and jest on 5; scope is "" for dependencies and
        // "dev" for devDependencies.
        assertEquals(listOf(Dependency("npm", "react", "18", "app/package.json", "", 3),
            Dependency("npm", "jest", "29", "app/package.json", "dev", 5)), npm.dependencies)
        assertEquals(mapOf("npm:react" to listOf(CodeUse("app/a.js", 1, "import R from 'react'")),
            "npm:jest" to emptyList()), npm.uses)
        val python = provider.build("requirements.txt", files.getValue("requirements.txt"))
        // The version keeps its operator, the ";" marker is dropped, and the comment and -r lines
        // give no entry.
        assertEquals(listOf(Dependency("pypi", "requests", ">=2.0", "requirements.txt", line = 2),
            Dependency("pypi", "flask", "==3.0.0", "requirements.txt", line = 4)), python.dependencies)
        assertEquals(mapOf("pypi:requests" to listOf(CodeUse("app.py", 2, "r = requests.get(url)")),
            "pypi:flask" to listOf(CodeUse("app.py", 1, "from flask.views import MethodView"))), python.uses)
        assertEquals(listOf(Dependency("go", "github.com/pkg/errors", "v0.9.1", "go.mod", line = 5)), dependencies("go.mod"))
        assertEquals(listOf(Dependency("cargo", "serde", "1.0", "Cargo.toml", line = 5),
            Dependency("cargo", "cc", null, "Cargo.toml", "build", 6)), dependencies("Cargo.toml"))
        assertEquals(listOf(Dependency("maven", "g:a", null, "pom.xml", line = 4),
            Dependency("maven", "y:a", null, "pom.xml", "test", 5)), dependencies("pom.xml"))
        // Scope is the service name and the line is its key's: the image splits at its last colon,
        // keeping the registry port; built services take the FROM of their Dockerfile; idle gives
        // nothing.
        assertEquals(listOf(Dependency("docker", "localhost:5000/nginx", "1.25", "docker-compose.prod.yaml", "web", 2),
            Dependency("docker", "python", "3.12", "docker-compose.prod.yaml", "api", 4),
            Dependency("docker", "node", "20", "docker-compose.prod.yaml", "worker", 6)), dependencies("docker-compose.prod.yaml"))
        // A submodule's url is its name, its branch the version, its path the scope and its header
        // the line; y has no url and is not expected.
        val submodule = Dependency("git", "../lib.git", "dev", ".gitmodules", "lib", 1)
        assertEquals(DependencyPicture("git", listOf(submodule), mapOf(submodule.key to listOf(CodeUse("build.sh", 1, "cd lib && make")))),
            provider.build(".gitmodules", files.getValue(".gitmodules")))
    }

    @Test
    fun `a manifest that does not parse, and a file no strategy reads`() {
        val provider = provider(emptyMap())
        val kinds = listOf("package.json" to "npm", "Cargo.toml" to "cargo", "pom.xml" to "maven", "compose.yml" to "docker", ".gitmodules" to "git")
        // Each file name picks its kind even when "{[" fails to parse, giving an empty picture
        // with parsed = false.
        assertEquals(kinds.map { DependencyPicture(it.second, emptyList(), parsed = false) }, kinds.map { provider.build(it.first, "{[") })
        // A file no strategy reads makes build throw.
        assertFailsWith<NoSuchElementException> { provider.build("README.md", "") }
    }
}
