package app.codemap

import com.altatix.client.fileview.DependencyPicture

internal class ConfigStrategy(private val source: FileSource, private val index: CodeUseIndex) : PictureStrategy {
    override fun accepts(path: String): Boolean = TODO()
    override fun build(path: String, text: String): DependencyPicture = TODO()
}
