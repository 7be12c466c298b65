package support

/** Python package names. */
object PythonPackages {
    fun normalizeName(name: String): String = TODO()
    fun requirementName(raw: String): String? = TODO()
}
