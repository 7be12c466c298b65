package com.altatix.codemap.inspect.references

/** An import, with an optional identifier, and its [link]. */
data class FeatureLink(val import: String, val identifier: String?, val link: LearnLink)
