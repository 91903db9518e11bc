/*
 * Supplies the "mine" sticker screen with its data and carries out group deletion. Loading first
 * reads the sticker info stored in the sticker folder. If that yields nothing, it parses a bundled
 * raw resource with a lenient Gson instead. Deleting removes the group through FileUtils and then
 * posts an UpdateLocalStickerInfoEvent so that subscribers can react.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.mine

import android.content.Context

import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import org.greenrobot.eventbus.EventBus

import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.event.UpdateLocalStickerInfoEvent
import xyz.fenvaria.messenger.shared.data.pojo.StickerGroupInfo
import xyz.fenvaria.messenger.shared.data.pojo.StickerResponseInfo
import xyz.fenvaria.messenger.shared.util.FileUtils

class StickerMineViewModel : ViewModel() {

    /**
     * Lenient parsing tolerates loosely formed JSON in the bundled resource; the instance is built
     * only when the fallback path first runs.
     */
    private val mGson: Gson by lazy { GsonBuilder().setLenient().create() }

    fun loadLocalData(context: Context): StickerResponseInfo? {
        // use local sticker info from sticker folder first
        FileUtils.getStickerInfoFromFile(context, false)?.let { return it }

        // read from local if there's something wrong with local sticker folder
        FileUtils.transformRawToString(context, R.raw.sticker_local_info)?.let { rawData ->
            return mGson.fromJson(rawData, StickerResponseInfo::class.java)
        }

        // Reached only when both the folder and the raw resource fail, leaving the caller's list
        // unchanged.
        return null
    }

    fun deleteSticker(context: Context, groupInfo: StickerGroupInfo) {
        FileUtils.deleteStickerGroupInfo(context, groupInfo)
        // Posted after the delete so that subscribers read the already-updated state.
        EventBus.getDefault().post(UpdateLocalStickerInfoEvent(false, false, true))
    }
}
