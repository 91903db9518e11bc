/*
 * Extracts every entry of a zip stream into a folder, creating parent folders as needed and
 * refusing any entry whose name resolves outside that folder.
 */
package xyz.fenvaria.messenger.shared.util

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipInputStream

object ZipUtils {
    /** Unpacks the zip read from [stream] (closed after) into the folder [path]. */
    @JvmStatic
    fun UnZipFolder(stream: InputStream, path: String) {
        val root = File(path).canonicalFile
        ZipInputStream(stream).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val target = File(root, entry.name).canonicalFile
                // Canonical paths resolve ".." and links, so root /a/out with entry ../x gives
                // /a/x and throws; the added separator also rejects a sibling such as /a/outer.
                if (!target.path.startsWith(root.path + File.separator)) throw IOException("Bad zip entry ${entry.name}")
                if (entry.isDirectory) {
                    target.mkdirs()
                } else {
                    target.parentFile?.mkdirs()
                    target.outputStream().use { zip.copyTo(it) }
                }
                entry = zip.nextEntry
            }
        }
    }
}
