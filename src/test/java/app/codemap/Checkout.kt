package app.codemap

import java.io.File
import java.nio.file.Path

/** Writes [files] under [dir] and resolves paths through a [SourceIndex] that reads them. */
internal fun checkout(dir: Path, vararg files: String): PathResolver {
    files.forEach { File(dir.toFile(), it).apply { parentFile.mkdirs() }.writeText("x") }
    return PathResolver(SourceIndex(files.toList(), readFile = { File(dir.toFile(), it).readText() }))
}
