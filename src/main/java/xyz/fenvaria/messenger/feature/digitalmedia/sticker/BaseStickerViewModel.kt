/*
 * Loads the user's sticker list from a file and asks the store for its groups. addStickerGroup
 * downloads a group's zip, unpacks it into a folder named by the group's guid and adds the group
 * to the saved list. Network callbacks post their results through a main-looper handler. onCleared
 * removes posts still waiting and cancels both calls, so no callback runs after the view model is
 * cleared.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.GsonUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import xyz.fenvaria.messenger.shared.business.network.OkHttpClientManager
import xyz.fenvaria.messenger.shared.data.event.UpdateLocalStickerInfoEvent
import xyz.fenvaria.messenger.shared.data.pojo.StickerGroupInfo
import xyz.fenvaria.messenger.shared.data.pojo.StickerResponseInfo
import xyz.fenvaria.messenger.shared.util.FileUtils
import xyz.fenvaria.messenger.shared.util.ZipUtils
import java.io.IOException

/**
 * The user's sticker groups (kept in the sticker folder) and the store's: its groups, and adding
 * one (its zip is fetched and unpacked into the sticker folder). Results come on the main thread.
 */
open class BaseStickerViewModel : ViewModel() {
    /**
     * Every completeAction goes through this handler, so callers get results on the main thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private var mCall: Call? = null
    private var mStoreCall: Call? = null

    fun loadLocalStickerData(context: Context): StickerResponseInfo? = FileUtils.getStickerInfoFromFile(context, true)

    /** The store's groups; null on failure. */
    fun requestStoreGroups(completeAction: (StickerResponseInfo?) -> Unit) {
        // Only the latest store request stays running.
        mStoreCall?.cancel()
        mStoreCall = OkHttpClientManager.getInstance().requestStickerGroup("", object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mHandler.post { completeAction(null) }
            }

            override fun onResponse(call: Call, response: Response) {
                val info = try {
                    // use closes the response. An unsuccessful status, an empty body or bad JSON
                    // gives null, so the caller sees a failure either way.
                    response.use { if (it.isSuccessful) GsonUtils.fromJson(it.body?.string(), StickerResponseInfo::class.java) else null }
                } catch (e: Exception) {
                    null
                }
                mHandler.post { completeAction(info) }
            }
        })
    }

    /** Fetches the group's zip from [baseUrl], unpacks it and adds the group to the user's groups. */
    fun addStickerGroup(context: Context, baseUrl: String, group: StickerGroupInfo, completeAction: (Boolean) -> Unit) {
        // mCall keeps the latest download so onCleared can cancel it.
        mCall = OkHttpClientManager.getInstance().requestFile(baseUrl + group.zipUrl, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mHandler.post { completeAction(false) }
            }

            override fun onResponse(call: Call, response: Response) {
                // The folder is named by the group's guid, so adding the same group again unpacks
                // into the same place.
                val folder = FileUtils.getSourceSpecifiedUnzipFile(context, "Sticker", group.guid)
                val added = try {
                    response.use {
                        // A status other than success is thrown so the catch below cleans up; a
                        // 404 becomes "HTTP 404".
                        if (!it.isSuccessful) throw IOException("HTTP ${it.code}")
                        // A missing body makes !! throw, and the catch handles that too.
                        ZipUtils.UnZipFolder(it.body!!.byteStream(), folder.path)
                    }
                    // With no saved list yet, the group goes into a new, empty
                    // StickerResponseInfo.
                    val info = loadLocalStickerData(context) ?: StickerResponseInfo()
                    // Earlier entries with the same guid are removed, so adding a group again
                    // replaces it rather than listing it twice.
                    info.groups.removeAll { it.guid == group.guid }
                    info.groups.add(group.apply { isLocal = true })
                    // The result of this save is the value of the try, so added is whatever
                    // saveStickerInfo returns.
                    FileUtils.saveStickerInfo(context, info)
                } catch (e: Exception) {
                    // Any failure removes the partly unpacked folder and reports false.
                    folder.deleteRecursively()
                    false
                }
                // The event is posted from the network callback's thread, not through the handler.
                if (added) EventBus.getDefault().post(UpdateLocalStickerInfoEvent(true, false, false))
                mHandler.post { completeAction(added) }
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        // Posts still waiting are dropped, so no completeAction reaches a screen that is gone.
        mHandler.removeCallbacksAndMessages(null)
        mCall?.cancel()
        mStoreCall?.cancel()
    }
}
