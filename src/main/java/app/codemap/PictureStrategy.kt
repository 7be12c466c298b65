package app.codemap

import com.altatix.client.fileview.DependencyPicture

/** Reads the dependencies one kind of manifest declares. */
internal interface PictureStrategy {
    fun accepts(path: String): Boolean
    fun build(path: String, text: String): DependencyPicture
}
