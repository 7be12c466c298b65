package com.altatix.codemap.overview.build

/**
 * A project directory together with its marker files.
 *
 * @param dir the project directory
 * @param markers the marker file names of the project
 */
data class Project(val dir:String, val markers:List<String>) {
  /**
   * Returns the longest of [gradleRoots] that strictly encloses [dir] (an empty root encloses
   * everything, [dir] itself is skipped), or `null` when none does. On equal lengths the first one wins.
   */
  fun groupIn(gradleRoots:List<String>) =gradleRoots.filter{it !=dir&&(it.isEmpty()||dir.startsWith("$it/"))}.maxByOrNull{it.length}
}
