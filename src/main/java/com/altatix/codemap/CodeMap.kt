package com.altatix.codemap

import com.altatix.client.response.FlowEdge
import com.altatix.client.response.FlowNode
import com.altatix.client.response.MapCallSite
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
        /** The connected groups of [names] over the links whose ends are both among them. */
        fun groupNames(names: Collection<String>, links: List<MapLink>): List<List<String>> {
            val parent = names.associateWith { it }.toMutableMap()
            fun root(name: String): String {
                var r = name
                while (parent.getValue(r) != r) r = parent.getValue(r)
                return r
            }
            for (link in links) {
                if (link.from in parent && link.to in parent) parent[root(link.from)] = root(link.to)
            }
            return parent.keys.groupBy { root(it) }.values
                .map { it.sorted() }
                .sortedWith(ThenByFirstElement(ListSizeDescending<String>()))
        }

        /** The connected groups of the file keys. */
        fun groupFiles(files: Map<String, MapFile>, links: List<MapLink>): List<List<String>> = groupNames(files.keys, links)

        /** One link per ordered pair of different files that the flow edges join, most calls first. */
        fun linksFromEdges(
            edges: List<FlowEdge>,
            nodes: Map<String, FlowNode>,
            included: Set<String>,
            rename: (String) -> String?,
        ): List<MapLink> {
            val acc = LinkedHashMap<Pair<String, String>, LinksAcc>()
            for (edge in edges) {
                val from = nodes[edge.from]?.file?.let(rename)?.takeIf { it in included } ?: continue
                val toNode = nodes[edge.to] ?: continue
                val to = rename(toNode.file)?.takeIf { it in included } ?: continue
                if (from == to) continue
                val a = acc.getOrPut(from to to) { LinksAcc(confidence = edge.confidence) }
                a.calls++
                if (a.examples.size < 3) a.examples.add(MapCallSite(from, edge.line, toNode.name))
            }
            return acc.map { (ends, a) -> MapLink(ends.first, ends.second, a.calls, a.confidence, a.examples.toList()) }
                .sortedWith(LinkCallsDescending<MapLink>())
        }

        /** One reference link per ordered pair of different files that the type links join. */
        fun linksFromTypes(typeLinks: List<TypeLink>, included: Set<String>, rename: (String) -> String?): List<MapLink> {
            val acc = LinkedHashMap<Pair<String, String>, ReferenceLinksAcc>()
            for (link in typeLinks) {
                val from = rename(link.from)?.takeIf { it in included } ?: continue
                val to = rename(link.to)?.takeIf { it in included } ?: continue
                if (from == to) continue
                val a = acc.getOrPut(from to to) { ReferenceLinksAcc(confidence = link.confidence) }
                a.count++
                if (a.examples.size < 3) a.examples.add(MapCallSite(from, link.line, link.name))
            }
            return acc.map { (ends, a) ->
                MapLink(ends.first, ends.second, 0, a.confidence, emptyList(), references = a.count, referenceExamples = a.examples.toList())
            }.sortedWith(LinkCallsDescending<MapLink>())
        }
    }
}
