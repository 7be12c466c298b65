package support

/** Reads text resources from the classpath. */
object TextLookup {
    /** The lines of the resource [name]; empty when there is none. */
    fun lookup(name: String): List<String> =
        TextLookup::class.java.classLoader.getResourceAsStream(name)
            ?.bufferedReader(Charsets.UTF_8)?.use { it.readLines() }
            ?: emptyList()
}
