package app.codemap

import com.altatix.client.readme.ReadmeClaims
import com.altatix.client.readme.ReadmeReport

/** Checks the shell commands a README (or a Makefile recipe) claims against the checkout. */
class ReadmeChecker(private val resolver: PathResolver) {
    fun check(claims: ReadmeClaims): ReadmeReport = TODO()
}
