package com.altatix.codemap.overview.parse

/** One HTTP(S) endpoint parsed from an OpenAPI/Swagger spec. */
data class OpenApiRoute(val method: String, val path: String, val line: Int)
