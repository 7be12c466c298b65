package app.codemap

import com.altatix.client.fileview.DependencyPicture
import com.altatix.codemap.inspect.references.Dependency
import kotlin.test.assertEquals
import org.junit.jupiter.api.Test

class PackageStrategyTest {
    private val source = SourceIndex(emptyList()) { "" }
    private val strategy = PackageStrategy(source, CodeUseIndex(source))

    @Test
    fun scopesLinesAndFailures() {
        val npm = "{\"peerDependencies\": {\"a\": \"1\"},\n\"optionalDependencies\": {\n\"b\": \"2\"}}"
        assertEquals(listOf(Dependency("npm", "a", "1", "package.json", "peer", 1),
            Dependency("npm", "b", "2", "package.json", "optional", 3)), strategy.build("package.json", npm).dependencies)
        val pom = "<project><dependencies>\n<dependency><groupId>x</groupId><artifactId>c</artifactId></dependency>\n" +
            "<dependency><groupId>y</groupId><artifactId>c</artifactId><scope>test</scope></dependency></dependencies></project>"
        assertEquals(listOf(Dependency("maven", "x:c", null, "pom.xml", "", 2),
            Dependency("maven", "y:c", null, "pom.xml", "test", 3)), strategy.build("pom.xml", pom).dependencies)
        assertEquals(listOf(Dependency("pypi", "flask", "==3.0", "requirements.txt", line = 2)),
            strategy.build("requirements.txt", "# web\nFlask==3.0 ; python_version>'3'").dependencies)
        assertEquals(listOf(Dependency("cargo", "cc", null, "Cargo.toml", "build", 1)),
            strategy.build("Cargo.toml", "[build-dependencies.cc]\npath = \"x\"").dependencies)
        for ((file, kind) in listOf("package.json" to "npm", "Cargo.toml" to "cargo", "pom.xml" to "maven"))
            assertEquals(DependencyPicture(kind, emptyList(), parsed = false), strategy.build(file, "{["))
    }
}
