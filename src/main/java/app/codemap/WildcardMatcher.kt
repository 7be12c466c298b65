/*
 * Matches text against glob patterns where '*' stands for any run of characters, even an empty
 * one, and a matcher succeeds if any of its patterns matches. The factory builds pattern lists as
 * given, with a leading '*' for suffix matching, or wrapped in '*' for substring matching.
 */
package app.codemap

class WildcardMatcher private constructor(private val patterns: List<String>, private val ignoreCase: Boolean) {
  fun matches(text: String): Boolean = patterns.any { matchesPattern(it, text) }

  private fun matchesPattern(pattern: String, text: String): Boolean {
    val parts = pattern.split('*')
    if (parts.size == 1) return text.equals(pattern, ignoreCase = ignoreCase)
    if (!text.startsWith(parts.first(), ignoreCase) || !text.endsWith(parts.last(), ignoreCase)) return false
    var pos = parts.first().length
    val end = text.length - parts.last().length
    // Middle parts are matched greedily at their leftmost occurrence and must fit before the
    // suffix: "a*b*c" on "axbyc" finds "b" at 2, giving pos 3.
    for (part in parts.subList(1, parts.size - 1)) {
      val found = text.indexOf(part, pos, ignoreCase)
      if (found < 0 || found + part.length > end) return false
      pos = found + part.length
    }
    // Keeps the prefix and suffix from overlapping: "ab*ba" on "aba" gives pos 2 and end 1, so it
    // fails.
    return pos <= end
  }

  companion object Factory {
    fun create(vararg patterns: String, ignoreCase: Boolean = false): WildcardMatcher = WildcardMatcher(patterns.toList(), ignoreCase)
    fun endsWith(vararg patterns: String): WildcardMatcher = WildcardMatcher(patterns.map { "*$it" }, false)
    fun contains(vararg patterns: String, ignoreCase: Boolean = false): WildcardMatcher = WildcardMatcher(patterns.map { "*$it*" }, ignoreCase)
  }
}
