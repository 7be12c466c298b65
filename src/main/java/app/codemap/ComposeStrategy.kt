package app.codemap

import com.altatix.client.fileview.DependencyPicture
import com.altatix.codemap.inspect.references.Dependency

/**
 * Reads the images a compose file's services run: a service's `image`, or for a service with
 * `build:` the base image of the Dockerfile in its build context.
 */
internal class ComposeStrategy(private val source: FileSource) : PictureStrategy {
    override fun accepts(path: String): Boolean = NAME.matches(path.substringAfterLast('/'))

    override fun build(path: String, text: String): DependencyPicture {
        val documents = runCatching { SpecParser.parseDocuments(text) }.getOrNull()
            ?: return DependencyPicture("docker", emptyList(), parsed = false)
        val services = documents.firstOrNull()?.child("services")?.children().orEmpty()
        return DependencyPicture("docker", services.mapNotNull { dependencyOf(path, it) })
    }

    private fun dependencyOf(path: String, service: SpecNode): Dependency? {
        val build = service.child("build")
        val image = (if (build == null) service.child("image")?.stringValue() else baseImage(path, build)) ?: return null
        // The tag follows the last ':' of the last path segment, so a registry port is not a tag.
        val tag = image.substringAfterLast('/').substringAfter(':', "").ifEmpty { null }
        val name = if (tag == null) image else image.removeSuffix(":$tag")
        return Dependency("docker", name, tag, path, service.key().orEmpty(), service.line())
    }

    /** `build: dir` or `build: { context: dir, dockerfile: file }`, resolved from the compose file's directory. */
    private fun baseImage(path: String, build: SpecNode): String? {
        val context = build.stringValue() ?: build.child("context")?.stringValue() ?: "."
        val dockerfile = build.child("dockerfile")?.stringValue() ?: "Dockerfile"
        val file = PathResolver(source).candidate(PathResolver.dirOf(path), "$context/$dockerfile") ?: return null
        return DockerfileParser.parseImage(source.read(file))?.base
    }

    private companion object {
        val NAME = Regex("(docker-)?compose.*\\.ya?ml")
    }
}
