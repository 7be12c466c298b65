package com.altatix.codemap.inspect.references

/**
 * One declared dependency. [version] may be null. [file] + [line] locate the declaration.
 * [scope] is empty when none was given.
 */
data class Dependency(
    val ecosystem: String,
    val name: String,
    val version: String?,
    val file: String,
    val scope: String = "",
    val line: Int? = null,
) {
    /**
     * Prefixing the ecosystem keeps equal names from different ecosystems distinct, e.g.
     * "npm:react".
     */
    val key: String get() = "$ecosystem:$name"
    /**
     * Any unlisted ecosystem falls back to crates.io, matching registry.
     */
    val registryName: String get() = when (ecosystem) {
        "npm" -> "npm"; "pub" -> "pub.dev"; "pypi" -> "PyPI"; "composer" -> "Packagist"
        "nuget" -> "NuGet"; "gem" -> "RubyGems"; "go" -> "Go"
        "maven" -> "Maven"; "swift" -> "SwiftPM"; else -> "crates.io"
    }
    /**
     * Maven names split at the first colon into group and artifact, so "org.slf4j:slf4j-api" gives
     * .../artifact/org.slf4j/slf4j-api; a name without a colon repeats itself in both parts.
     * SwiftPM URL names link directly, minus ".git".
     */
    val registry: String get() = when (ecosystem) {
        "npm" -> "https://www.npmjs.com/package/$name"
        "pub" -> "https://pub.dev/packages/$name"
        "pypi" -> "https://pypi.org/project/$name/"
        "composer" -> "https://packagist.org/packages/$name"
        "nuget" -> "https://www.nuget.org/packages/$name"
        "gem" -> "https://rubygems.org/gems/$name"
        "go" -> "https://pkg.go.dev/$name"
        "maven" -> "https://central.sonatype.com/artifact/${name.substringBefore(':')}/${name.substringAfter(':')}"
        "swift" -> if (name.startsWith("https://")) name.removeSuffix(".git")
        else "https://swiftpackageindex.com/search?query=$name"
        else -> "https://crates.io/crates/$name"
    }
    /** Short primary label: the artifactId for Maven, the repo name for a SwiftPM URL, else name. */
    val label: String get() = when (ecosystem) {
        "maven" -> name.substringAfter(':')
        "swift" -> name.removeSuffix(".git").substringAfterLast('/')
        else -> name
    }
}
