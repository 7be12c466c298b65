package com.altatix.codemap.overview.parse

internal object Conditions {

    data class Comparison(val name: String, val operator: String, val value: String?)

    // Operator tokens split off by the tokenizer. A `!` directly before a plain
    // name marks it as "unset".
    private val operatorTokens = listOf("==", "!=", "=~", "!~", "&&", "||", "(", ")", "!")
    private val comparisonOperators = setOf("==", "!=", "=~", "!~")

    // Comparisons `name OP literal` reconstructed from a condition's text; a bare
    // name becomes a "set"/"unset" check. A condition using `||` yields no comparisons.
    fun parseComparisons(input: String): List<Comparison> {
        val tokens = tokenize(input)
        if (tokens.contains("||")) return emptyList()
        val result = mutableListOf<Comparison>()
        var i = 0
        while (i < tokens.size) {
            val token = tokens[i]
            val next = tokens.getOrNull(i + 1)
            when {
                token in operatorTokens -> i++
                next != null && next in comparisonOperators && i + 2 < tokens.size -> {
                    result += Comparison(name = token.removePrefix("$"), operator = next, value = unquote(tokens[i + 2]))
                    i += 3
                }
                isPlainName(token) -> {
                    result += Comparison(name = token.removePrefix("$"), operator = if (tokens.getOrNull(i - 1) == "!") "unset" else "set", value = null)
                    i++
                }
                else -> i++
            }
        }
        return result
    }

    // A `$`-prefixed token, or an identifier of letters, digits, dots and underscores.
    private fun isPlainName(token: String): Boolean {
        if (token.startsWith("$")) return true
        return token.first().isLetter() && token.all { it.isLetterOrDigit() || it == '.' || it == '_' }
    }

    private fun unquote(token: String): String =
        if (token.length >= 2 && token.first() in "\"'" && token.last() == token.first()) token.substring(1, token.length - 1)
        else token.removePrefix("$")

    private fun tokenize(input: String): List<String> {
        val tokens = mutableListOf<String>()
        var i = 0
        while (i < input.length) {
            val char = input[i]
            val operator = operatorTokens.firstOrNull { input.startsWith(it, i) }
            when {
                char.isWhitespace() -> i++
                operator != null -> { tokens += operator; i += operator.length }
                char == '"' || char == '\'' || char == '/' -> {
                    val close = input.indexOf(char, i + 1)
                    val end = if (close < 0) input.length - 1 else close
                    tokens += input.substring(i, end + 1)
                    i = end + 1
                }
                else -> {
                    val end = (i until input.length).firstOrNull { input[it].isWhitespace() || input[it] in "()!=" } ?: input.length
                    tokens += input.substring(i, maxOf(end, i + 1))
                    i = maxOf(end, i + 1)
                }
            }
        }
        return tokens
    }
}
