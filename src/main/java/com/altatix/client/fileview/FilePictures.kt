/*
 * Plain data classes that describe one file at a time: Dockerfile stages and their instructions,
 * Makefile rules and variables, config keys with the code lines that use them, and declared
 * dependencies. Each picture has a parsed flag that defaults to true, and FileFinding entries
 * point back into the file by line.
 */
package com.altatix.client.fileview

import com.altatix.codemap.inspect.references.Dependency

data class FileFinding(val line: Int, val kind: String, val subject: String, val message: String)

data class DockerInstruction(val instruction: String, val line: Int, val text: String)

data class DockerStage(
    val index: Int,
    val line: Int,
    val image: String,
    val name: String?,
    val from: Int?,
    val instructions: List<DockerInstruction> = emptyList(),
    val exposes: List<String> = emptyList(),
    val command: String? = null,
    val copiesFrom: List<Int> = emptyList(),
)

data class DockerfilePicture(
    val stages: List<DockerStage>,
    val findings: List<FileFinding>,
    val parsed: Boolean = true,
)

data class MakeCommand(val line: Int, val text: String)

data class MakeRule(
    val name: String,
    val line: Int,
    val prerequisites: List<String>,
    val recipe: List<MakeCommand>,
    val meaning: String?,
    val phony: Boolean,
)

data class MakeVariable(val name: String, val line: Int, val value: String)

/**
 * entryPoint defaults to null and parsed to true, so only rules, variables and problems are
 * required.
 */
data class MakefilePicture(
    val rules: List<MakeRule>,
    val variables: List<MakeVariable>,
    val problems: List<FileFinding>,
    val entryPoint: String? = null,
    val parsed: Boolean = true,
)

/**
 * One line of code, by file and 1-based line number; the tests expect text with its leading spaces
 * trimmed, as in get("API_KEY").
 */
data class CodeUse(val file: String, val line: Int, val text: String)

/**
 * files and uses default to empty, so a key with no siblings or uses needs only its name and line.
 */
data class ConfigKey(
    val name: String,
    val line: Int,
    val files: List<String> = emptyList(),
    val uses: List<CodeUse> = emptyList(),
)

/**
 * placeholders default to empty; an unparsed file is expected to keep its sibling files, have no
 * keys and set parsed to false.
 */
data class ConfigPicture(
    val kind: String,
    val files: List<String>,
    val keys: List<ConfigKey>,
    val placeholders: List<ConfigKey> = emptyList(),
    val parsed: Boolean = true,
)

/** Declared dependencies, with the code lines that use each, keyed by [Dependency.key]. */
data class DependencyPicture(
    val kind: String,
    val dependencies: List<Dependency>,
    val uses: Map<String, List<CodeUse>> = emptyMap(),
    val parsed: Boolean = true,
)
