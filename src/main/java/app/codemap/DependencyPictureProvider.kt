/*
 * Delegates to the first strategy, in list order, whose accepts matches the path; if none accepts
 * it, first throws NoSuchElementException.
 */
package app.codemap

import com.altatix.client.fileview.DependencyPicture

internal class DependencyPictureProvider(
    source: FileSource,
    index: CodeUseIndex,
) : PictureProvider<DependencyPicture> {

    private val strategies: List<PictureStrategy> = listOf(
        PackageStrategy(source, index),
        ComposeStrategy(source),
        ConfigStrategy(source, index),
    )

    override fun build(path: String, text: String): DependencyPicture =
        strategies.first { it.accepts(path) }.build(path, text)
}
