package xyz.fenvaria.messenger.shared.util

import android.content.Context
import android.net.Uri
import com.google.gson.Gson
import com.google.gson.JsonParseException
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.pojo.GifTagResponseInfo
import xyz.fenvaria.messenger.shared.data.pojo.StickerGroupInfo
import xyz.fenvaria.messenger.shared.data.pojo.StickerResponseInfo
import java.io.File
import java.io.IOException

/**
 * Files the app keeps under its files directory: cached GIF data, the user's sticker groups (one
 * folder each, listed in Sticker/sticker_info.json) and saved background images.
 */
object FileUtils {

    private val gson = Gson()

    /** The file [fileName] in the folder [source] of the app's files, the folder created if missing. */
    fun getSourceSpecifiedFile(context: Context, source: String, fileName: String): File {
        val dir = File(context.filesDir, source)
        if (!dir.exists()) dir.mkdirs()
        return File(dir, fileName)
    }

    fun getGifTagJsonFile(context: Context): File = getSourceSpecifiedFile(context, "Gif", "gif_tag_info.json")

    fun getGifTrendingJsonFile(context: Context): File = getSourceSpecifiedFile(context, "Gif", "gif_trending_info.json")

    /** Copies the raw resource into [target]; false when it could not be copied. */
    fun transformRawToFile(context: Context, rawResId: Int, target: File): Boolean = try {
        target.parentFile?.mkdirs()
        context.resources.openRawResource(rawResId).use { input ->
            target.outputStream().use { output -> input.copyTo(output) }
        }
        true
    } catch (e: Exception) {
        false
    }

    /** The file's text, null when it cannot be read. */
    fun getJsonStringFromFile(file: File): String? = try {
        file.readText()
    } catch (e: IOException) {
        null
    }

    fun transformJsonToGifTagResponseInfo(json: String): GifTagResponseInfo? = try {
        gson.fromJson(json, GifTagResponseInfo::class.java)
    } catch (e: JsonParseException) {
        null
    }

    fun saveGifTagInfoToFile(context: Context, info: GifTagResponseInfo): Boolean {
        val target = getGifTagJsonFile(context)
        return saveJsonToFile(gson.toJson(info), target, File(target.parentFile, target.name + ".backup"))
    }

    /**
     * Writes [json] to [target] through [tempFile], so [target] is replaced only by a complete
     * file. False when it could not be written.
     */
    fun saveJsonToFile(json: String, target: File, tempFile: File): Boolean = try {
        tempFile.parentFile?.mkdirs()
        tempFile.writeText(json)
        if (target.exists()) target.delete()
        tempFile.renameTo(target) || run { target.writeText(json); tempFile.delete(); true }
    } catch (e: IOException) {
        false
    }

    /** The folder [name] in the folder [source] of the app's files (not created here). */
    fun getSourceSpecifiedUnzipFile(context: Context, source: String, name: String): File =
        File(File(context.filesDir, source), name)

    fun isStickerGroupDownloaded(context: Context, guid: String): Boolean =
        getSourceSpecifiedUnzipFile(context, "Sticker", guid).list()?.isNotEmpty() == true

    /** Where a sticker of the group shows from: its unzipped file, else its address on the server. */
    fun getStickerPath(context: Context, baseUrl: String, group: StickerGroupInfo, name: String): String =
        if (isStickerGroupDownloaded(context, group.guid)) File(getSourceSpecifiedUnzipFile(context, "Sticker", group.guid), name).path
        else "$baseUrl${group.guid}/$name"

    private fun getStickerInfoFile(context: Context): File = getSourceSpecifiedFile(context, "Sticker", "sticker_info.json")

    /**
     * The user's sticker groups; with [seed], a missing list is first made from the built-in
     * groups (R.raw.sticker_local_info). Null when there is none or it cannot be read.
     */
    fun getStickerInfoFromFile(context: Context, seed: Boolean): StickerResponseInfo? {
        val file = getStickerInfoFile(context)
        if (!file.exists() && !(seed && transformRawToFile(context, R.raw.sticker_local_info, file))) return null
        return getJsonStringFromFile(file)?.let { json ->
            try {
                gson.fromJson(json, StickerResponseInfo::class.java)
            } catch (e: JsonParseException) {
                null
            }
        }
    }

    fun saveStickerInfo(context: Context, info: StickerResponseInfo): Boolean {
        val target = getStickerInfoFile(context)
        return saveJsonToFile(gson.toJson(info), target, File(target.parentFile, target.name + ".backup"))
    }

    /** Drops the group from the user's groups and deletes its folder. */
    fun deleteStickerGroupInfo(context: Context, group: StickerGroupInfo) {
        getStickerInfoFromFile(context, true)?.let { info ->
            info.groups.removeAll { it.guid == group.guid }
            saveStickerInfo(context, info)
        }
        getSourceSpecifiedUnzipFile(context, "Sticker", group.guid).deleteRecursively()
    }

    /** The raw resource's text, null when it cannot be read. */
    fun transformRawToString(context: Context, rawResId: Int): String? = try {
        context.resources.openRawResource(rawResId).bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        null
    }

    /** Copies the picked image into the app's files; null when it could not be copied. */
    fun saveSelectedConversationImageToLocal(context: Context, uri: String): File? = try {
        val target = getSourceSpecifiedFile(context, "Background", "background_${TimeUtils.now}")
        val input = if (uri.startsWith("/")) File(uri).inputStream()
        else context.contentResolver.openInputStream(Uri.parse(uri))
        input?.use { stream -> target.outputStream().use { stream.copyTo(it) } }
        if (input != null && target.exists()) target else null
    } catch (e: Exception) {
        null
    }

    /** Deletes the file at [path], if there is one. */
    fun deleteFile(path: String?) {
        if (path.isNullOrEmpty()) return
        File(path).delete()
    }
}
