/*
 * Checks that MakefileAnalyzer.build turns a Makefile into a MakefilePicture of rules, variables,
 * findings and a default target. A ReadmeChecker over the same resolver is passed in. The expected
 * command findings name paths relative to the Makefile's folder, such as tools/toolset for
 * tools/Makefile.
 */
package app.codemap

import com.altatix.client.fileview.FileFinding
import com.altatix.client.fileview.MakeCommand
import com.altatix.client.fileview.MakeRule
import com.altatix.client.fileview.MakeVariable
import com.altatix.client.fileview.MakefilePicture
import java.nio.file.Path
import kotlin.test.Test
import kotlin.test.assertEquals
import org.junit.jupiter.api.io.TempDir

class MakefileAnalyzerTest {
    @Test
    fun `rules, variables and the problems of a Makefile`(@TempDir dir: Path) {
        // ${'$'} puts a literal $ into the raw string, so the recipe holds $(OUT).
        val text = """
            CC := gcc
            include common.mk
            -include local.mk
            include gone.mk
            .PHONY: all clean

            # Builds everything
            all: lib gen.c nothere
            	@./gen.sh
            	cd toolset
            lib: ## the library
            	bash missing.sh
            clean:
            	rm -rf ${'$'}(OUT)
        """.trimIndent() + "\n"
        val resolver = checkout(dir, "tools/common.mk", "tools/gen.c", "tools/gen.sh")
        val analyzer = MakefileAnalyzer(resolver, ReadmeChecker(resolver))
        val command = { line: Int, text: String, message: String -> FileFinding(line, "command", text, message) }
        // all takes its doc from the comment above and lib from its ## note, and all and clean are
        // phony; .PHONY and CC := gcc are not rules. -include local.mk and the present common.mk,
        // gen.c and gen.sh give no finding, lib counts as a target, and all is the default.
        assertEquals(
            MakefilePicture(
                listOf(
                    MakeRule("all", 8, listOf("lib", "gen.c", "nothere"),
                        listOf(MakeCommand(9, "@./gen.sh"), MakeCommand(10, "cd toolset")), "Builds everything", true),
                    MakeRule("lib", 11, emptyList(), listOf(MakeCommand(12, "bash missing.sh")), "the library", false),
                    MakeRule("clean", 13, emptyList(), listOf(MakeCommand(14, "rm -rf \$(OUT)")), null, true),
                ),
                listOf(MakeVariable("CC", 1, "gcc")),
                listOf(
                    FileFinding(4, "include", "gone.mk", "There is no gone.mk to include."),
                    FileFinding(8, "prerequisite", "nothere", "There is no target or file \"nothere\"."),
                    command(10, "cd toolset", "There is no tools/toolset."),
                    command(12, "bash missing.sh", "There is no tools/missing.sh."),
                ),
                "all",
            ),
            analyzer.build("tools/Makefile", text),
        )
        // An ifeq with no endif leaves the text unparsed and the picture empty.
        assertEquals(MakefilePicture(emptyList(), emptyList(), emptyList(), parsed = false), analyzer.build("tools/Makefile", "ifeq (a,b)\n"))
    }

    @Test
    fun `a root Makefile checks commands from the root, once per rule`(@TempDir dir: Path) {
        val resolver = checkout(dir, "gen.sh")
        val picture = MakefileAnalyzer(resolver, ReadmeChecker(resolver))
            .build("Makefile", "# Old note\n\na b: x | c\n\t./gone.sh\n\tcd manual && make\nc x:\n")
        val rule = { name: String, line: Int, prerequisites: List<String>, recipe: List<MakeCommand> ->
            MakeRule(name, line, prerequisites, recipe, null, false)
        }
        val gone = listOf(MakeCommand(4, "./gone.sh"), MakeCommand(5, "cd manual && make"))
        assertEquals(
            MakefilePicture(
                listOf(rule("a", 3, listOf("x"), gone), rule("b", 3, listOf("x"), gone),
                    rule("c", 6, emptyList(), emptyList()), rule("x", 6, emptyList(), emptyList())),
                emptyList(),
                listOf(FileFinding(4, "command", "./gone.sh", "There is no gone.sh."),
                    FileFinding(5, "command", "cd manual && make", "There is no manual.")),
                "a",
            ),
            picture,
        )
    }
}
