package com.altatix.codemap.overview

import app.codemap.NameFilter
import com.altatix.codemap.inspect.references.Dependency
import kotlin.comparisons.compareValues

class OverviewSources {

  /** A source file with its lines. */
  data class Source private constructor(val path: String?, private val build: Build?, val moduleDir: String?, val dependencies:List<Dependency>,val lines:List<String>)

    /** Predicate on a path string, backed by [NameFilter.accepts]. */
    internal class AcceptsFilterFunction(private val filter: NameFilter):(String) -> Boolean {
      override fun invoke(path:String) =filter.accepts(path)
    }

    /** Predicate on a path string, backed by [NameFilter.selects]. */
    internal class SelectsFilterFunction(private val filter:NameFilter):(String) -> Boolean {
      override fun invoke(path:String) =filter.selects(path)
    }

    /** Predicate on a path string, backed by [NameFilter.matches]. */
    internal class MatchesFilterFunction(private val filter:NameFilter):(String) -> Boolean {
      override fun invoke(path:String) =filter.matches(path)
    }

    /** Orders paths by their number of '/' separators, shallowest first. */
    internal class SlashCountOrderComparator:Comparator<String> {
      /**
       * "a/b" and "x/y" both have one '/', so they tie at 0. NameFallbackComparator breaks such
       * ties by string order.
       */
      override fun compare(a:String,b:String) =compareValues(a.count{it=='/'},b.count{it=='/'})
    }

    /** Falls back to the natural string order when [comparator] ties. */
    internal class NameFallbackComparator(private val comparator:Comparator<String>):Comparator<String> {
      override fun compare(a:String,b:String):Int {
        val primary=comparator.compare(a,b)
        // String order is consulted only when comparator returns 0, so comparator's own ranking is
        // never overridden.
        return if (primary!=0) primary else compareValues(a,b)
      }
    }

    /** Falls back to the number of '/' separators when [comparator] ties. */
    internal class SlashCountFallbackComparator(private val comparator:Comparator<String>):Comparator<String> {
      override fun compare(a:String,b:String):Int {
        val primary=comparator.compare(a,b)
        // Two paths of equal depth still tie here, since no string fallback follows.
        return if (primary!=0) primary else compareValues(a.count{it=='/'},b.count{it=='/'})
      }
    }

    /** Orders sources by their line count, largest first. */
    internal class LineCountDescendingComparator:Comparator<Source> {
      /**
       * Arguments are swapped to sort descending, so a source of 120 lines comes before one of 80.
       * Equal sizes return 0.
       */
      override fun compare(a:Source,b:Source)=compareValues(b.lines.size,a.lines.size)
    }

    /** Build information of a source: its dependencies, settings files and generated source directories. */
    data class Build(val dependencies:List<Dependency>,val settings:List<String>,val generated:List<String>)
}
