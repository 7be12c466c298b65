package com.altatix.codemap

import com.altatix.client.response.FlowEdge
import com.altatix.client.response.FlowNode
import com.altatix.client.response.TypeLink

/** The files of a project with the links between them, at one revision. */
class CodeMap(
    val files: Map<String, MapFile>,
    val links: List<MapLink>,
    val projectKey: String,
    val revision: String,
) {
    fun projectKey(): String = projectKey
    fun revision(): String = revision

    /** The module the file belongs to. */
    fun groupKeyOf(file: MapFile): String = file.module

    /** The directory the file is in. */
    fun folderOf(file: MapFile): String = file.path.substringBeforeLast('/', "")

    companion object {
        fun groupNames(names: Collection<String>, links: List<MapLink>): List<List<String>> = TODO()

        fun groupFiles(files: Map<String, MapFile>, links: List<MapLink>): List<List<String>> = TODO()

        fun linksFromEdges(
            edges: List<FlowEdge>,
            nodes: Map<String, FlowNode>,
            included: Set<String>,
            rename: (String) -> String?,
        ): List<MapLink> = TODO()

        fun linksFromTypes(typeLinks: List<TypeLink>, included: Set<String>, rename: (String) -> String?): List<MapLink> = TODO()
    }
}
