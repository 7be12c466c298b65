package example

import app.codemap.BashCommandParser
import app.codemap.DockerfileParser
import app.codemap.HtmlExtractor
import java.io.File

/** Prints what the shell, Dockerfile and HTML readers find in the files of this folder. */
fun main() {
    for (line in File("example/build.sh").readLines()) {
        BashCommandParser.parseShellCommands(line).forEach { println("build.sh: ${it.name} ${it.arguments}") }
    }
    println("Dockerfile: ${DockerfileParser.parseImage(File("example/Dockerfile").readText())}")
    println("index.html title: ${HtmlExtractor.extractTitle(File("example/index.html").readText())}")
}
