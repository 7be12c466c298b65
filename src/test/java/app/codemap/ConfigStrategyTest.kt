package app.codemap

import com.altatix.client.fileview.CodeUse
import com.altatix.client.fileview.DependencyPicture
import com.altatix.codemap.inspect.references.Dependency
import kotlin.test.assertEquals
import org.junit.jupiter.api.Test

class ConfigStrategyTest {
    @Test
    fun branchUsesAndFailures() {
        val modules = "[submodule \"x\"]\n\tpath = vendor/x\n\turl = ../x.git\n\tbranch = dev\n[submodule \"y\"]\n\tpath = y"
        val files = mapOf(".gitmodules" to modules, "build.sh" to "cd vendor/x && make")
        val source = SourceIndex(files.keys.toList()) { files.getValue(it) }
        val strategy = ConfigStrategy(source, CodeUseIndex(source))
        assertEquals(DependencyPicture("git", listOf(Dependency("git", "../x.git", "dev", ".gitmodules", "vendor/x", 1)),
            mapOf("git:../x.git" to listOf(CodeUse("build.sh", 1, "cd vendor/x && make")))),
            strategy.build(".gitmodules", modules))
        assertEquals(DependencyPicture("git", emptyList(), parsed = false), strategy.build(".gitmodules", "oops"))
    }
}
