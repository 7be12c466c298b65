package app.codemap

import com.altatix.codemap.overview.line.Line
import com.altatix.codemap.overview.line.Origin

/**
 * The run's line catalog: the built-in overview lines followed by the lines contributed by every
 * registered provider.
 */
internal object OverviewLines {

    /**
     * Every built-in line is COMPUTED, so a provider line for the same field never displaces it
     * unless that provider line is also COMPUTED.
     */
    private val baseLines: List<Line> = listOf(
        Line("root", Origin.COMPUTED, "map"),
        Line("name", Origin.COMPUTED, "map"),
        Line("snapshot", Origin.COMPUTED, "map"),
        Line("facts", Origin.COMPUTED, "map"),
        Line("apps", Origin.COMPUTED, "apps"),
        Line("externals", Origin.COMPUTED, "apps"),
        Line("links", Origin.COMPUTED, "apps"),
        Line("style.tags", Origin.COMPUTED, "apps"),
        Line("routes", Origin.COMPUTED, "apps"),
        Line("repository", Origin.COMPUTED, "apps"),
        Line("pipeline", Origin.COMPUTED, "pipeline"),
        Line("environments", Origin.COMPUTED, "environments"),
        Line("config", Origin.COMPUTED, "config"),
        Line("contribute", Origin.COMPUTED, "start-steps"),
        Line("brand", Origin.COMPUTED, "brand"),
        Line("parts", Origin.COMPUTED, "readers"),
        Line("origins", Origin.COMPUTED, "lines"),
        Line("timings", Origin.COMPUTED, "collectors"),
        Line("readme", Origin.COMPUTED, "map"),
        Line("aiGuides", Origin.COMPUTED, "ai-guides"),
        Line("entryGroups", Origin.COMPUTED, "apps"),
        Line("revision", Origin.COMPUTED, "readers"),
    )

    /**
     * Providers are queried once, when the object first initializes. Later registrations are not
     * seen.
     */
    private val allLines: List<Line> = baseLines + ProviderRegistry.providers().flatMap { it.lines() }

    /** field -> lowercased origin name; a later COMPUTED entry replaces an earlier one, otherwise
     * the first entry for a field wins. */
    val origins: Map<String, String> by lazy {
        val map = LinkedHashMap<String, String>()
        allLines.forEach { line ->
            if (map[line.field] == null || line.origin == Origin.COMPUTED) {
                map[line.field] = line.origin.name.lowercase()
            }
        }
        map
    }
}
