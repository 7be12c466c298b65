/*
 * Holds one JSON mapper, with the Kotlin module registered, for shared use.
 */
package com.altatix.client

import tools.jackson.databind.json.JsonMapper
import tools.jackson.module.kotlin.kotlinModule

/** The shared JSON mapper. */
object Json {
    val mapper: JsonMapper = JsonMapper.builder().addModule(kotlinModule()).build()
}
