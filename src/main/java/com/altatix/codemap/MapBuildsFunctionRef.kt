/*
 * Holds a MapBuilds and forwards lastBuild calls to it unchanged.
 */
package com.altatix.codemap

/** Reference to [MapBuilds.lastBuild]. */
internal class MapBuildsFunctionRef(private val receiver: MapBuilds) {
    fun lastBuild() = receiver.lastBuild()
}
