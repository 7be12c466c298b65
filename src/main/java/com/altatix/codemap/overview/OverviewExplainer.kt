package com.altatix.codemap.overview

import kotlinx.coroutines.coroutineScope
import support.TextLookup

/**
 * Holds no state. Both methods call TextLookup.lookup identically and differ only in name.
 */
public class OverviewExplainer {

    /** Runs the lookup for [first] inside its own coroutine scope. */
    internal suspend fun lookupFirst(first: String): List<String> =
        coroutineScope { TextLookup.lookup(first) }

    /** Runs the lookup for [second] inside its own coroutine scope. */
    internal suspend fun lookupSecond(second: String): List<String> =
        coroutineScope { TextLookup.lookup(second) }
}
