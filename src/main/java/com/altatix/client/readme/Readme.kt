package com.altatix.client.readme

/** A block of commands whose first line stands at [line] + 1. */
data class ReadmeClaim(val line: Int, val text: String)

data class ReadmeClaims(val path: String, val claims: List<ReadmeClaim>)

data class ReadmeFinding(val line: Int, val text: String, val message: String)

data class ReadmeReport(val findings: List<ReadmeFinding>)
