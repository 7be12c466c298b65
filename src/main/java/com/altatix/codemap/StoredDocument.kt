/*
 * Holds a stored body with its kind, fingerprint, model and timestamp.
 */
package com.altatix.codemap

data class StoredDocument(
    val kind: String,
    val fingerprint: String,
    val body: String,
    val model: String,
    val updatedAt: Long,
)
