package app.codemap

/** Builds the picture of one file from its path and text. */
interface PictureProvider<T> {
    fun build(path: String, text: String): T
}
