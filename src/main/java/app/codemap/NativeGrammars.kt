package app.codemap

import org.treesitter.TSLanguage
import org.treesitter.utils.NativeUtils

/**
 * The grammars the build compiles from the npm registry's C sources (native/build.sh) into one
 * library on the classpath; its JNI file (native/grammars.c) hands out their pointers.
 */
internal object NativeGrammars {
    init {
        NativeUtils.loadLib("lib/tree-sitter-codemap")
    }

    @JvmStatic external fun make(): Long
    @JvmStatic external fun vue(): Long
}

/** The `make` grammar (npm `tree-sitter-make` 1.1.1). */
class TreeSitterMake private constructor(ptr: Long) : TSLanguage(ptr) {
    constructor() : this(NativeGrammars.make())

    override fun copy(): TSLanguage = TreeSitterMake(copyPtr())
}

/** The `vue` grammar (npm `tree-sitter-vue` 0.2.1). */
class TreeSitterVue private constructor(ptr: Long) : TSLanguage(ptr) {
    constructor() : this(NativeGrammars.vue())

    override fun copy(): TSLanguage = TreeSitterVue(copyPtr())
}
