package app.codemap

import com.altatix.client.fileview.DependencyPicture

internal class ComposeStrategy(private val source: FileSource) : PictureStrategy {
    override fun accepts(path: String): Boolean = TODO()
    override fun build(path: String, text: String): DependencyPicture = TODO()
}
