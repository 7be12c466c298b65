package app.codemap

import com.altatix.client.fileview.DependencyPicture
import com.altatix.codemap.inspect.references.Dependency
import kotlin.test.assertEquals
import org.junit.jupiter.api.Test

class ComposeStrategyTest {
    @Test
    fun buildContextsTagsAndFailures() {
        val files = mapOf("docker/W.Dockerfile" to "FROM node:20\n")
        val strategy = ComposeStrategy(SourceIndex(files.keys.toList()) { files.getValue(it) })
        val compose = "services:\n  db:\n    image: localhost:5000/pg\n  w:\n    build:\n      context: ..\n" +
            "      dockerfile: docker/W.Dockerfile\n  x: {}"
        assertEquals(listOf(Dependency("docker", "localhost:5000/pg", null, "d/docker-compose.yml", "db", 2),
            Dependency("docker", "node", "20", "d/docker-compose.yml", "w", 4)),
            strategy.build("d/docker-compose.yml", compose).dependencies)
        assertEquals(listOf(true, false), listOf("docker-compose.prod.yaml", "compose.txt").map(strategy::accepts))
        assertEquals(DependencyPicture("docker", emptyList(), parsed = false), strategy.build("compose.yml", "a: ["))
    }
}
