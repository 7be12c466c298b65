/*
 * Builds a picture of a config file. The picture holds the same-language files in its directory,
 * the keys the file defines, which siblings also define each key, the code elsewhere that uses
 * each key, and the placeholders the file references. Keys come from the LanguageSpec picked for
 * the path, and uses come from the CodeUseIndex.
 */
package app.codemap

import com.altatix.client.fileview.CodeUse
import com.altatix.client.fileview.ConfigKey
import com.altatix.client.fileview.ConfigPicture

internal class ConfigPictureProvider(
    private val repository: FileSource,
    private val index: CodeUseIndex,
) : PictureProvider<ConfigPicture> {

    override fun build(path: String, text: String): ConfigPicture {
        val spec = LanguageSpec.forFile(path)
        val dir = PathResolver.dirOf(path)
        val dirFiles = repository.files.filter { PathResolver.dirOf(it) == dir && spec.accepts(it) }
        val dirs = (if (path in dirFiles) dirFiles else dirFiles + path).sorted()
        // A null key list means the text was not parsed as config, so only the file list is
        // returned, with parsed = false.
        val configValues = spec.configKeys(path, text)
            ?: return ConfigPicture(spec.kind, dirs, emptyList(), parsed = false)
        val others = dirs.filter { it != path }
        val otherKeys = others.associateWith { other ->
            spec.configKeys(other, repository.read(other))?.map { it.name }?.toSet() ?: emptySet()
        }
        // Only the first 150 keys are looked up in the index; with 200 keys, the last 50 keep
        // empty uses.
        val usedKeys = configValues.take(MAX_INDEXED_CONFIG_KEYS).map { it.name }.toSet()
        val configKeys = configValues.map { key ->
            key.copy(
                files = listOf(path) + otherKeys.filter { key.name in it.value }.keys,
                uses = if (key.name in usedKeys) findUsesOutside(key.name, spec, path) else emptyList(),
            )
        }
        // Placeholders keep the line of the first entry for each name and are searched with
        // UnknownLanguage references.
        val placeholders = spec.placeholders(text).distinctBy { it.name }.map { key ->
            ConfigKey(key.name, key.line, uses = findUsesOutside(key.name, UnknownLanguage, path))
        }
        return ConfigPicture(spec.kind, dirs, configKeys, placeholders)
    }

    private fun findUsesOutside(name: String, spec: LanguageSpec, path: String): List<CodeUse> =
        index.find(name, spec.references(name)).filter { it.file != path }

    private companion object {
        /** Only this many keys of a file are looked up in the code. */
        const val MAX_INDEXED_CONFIG_KEYS = 150
    }
}
