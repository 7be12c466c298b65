package app.codemap

import com.altatix.codemap.overview.line.Line
import java.util.ServiceLoader

/** Contributes overview lines beside the built-in ones. */
internal interface LineProvider {
    fun lines(): List<Line>
}

/** The line providers registered through `META-INF/services`. */
internal object ProviderRegistry {
    fun providers(): List<LineProvider> = ServiceLoader.load(LineProvider::class.java).toList()
}
