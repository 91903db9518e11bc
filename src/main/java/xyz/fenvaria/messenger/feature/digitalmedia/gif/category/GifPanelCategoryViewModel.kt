/*
 * Wraps the shared GIF search and keeps only the latest call running. A failure for the trending
 * key falls back to the saved trending JSON file and parses it. Missing or unreadable JSON ends in
 * failureAction. onCleared cancels the call.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.gif.category

import com.blankj.utilcode.util.GsonUtils
import common.AppContext
import okhttp3.Call
import xyz.fenvaria.messenger.feature.digitalmedia.gif.BaseGifSearchViewModel
import xyz.fenvaria.messenger.shared.data.pojo.GifItemInfo
import xyz.fenvaria.messenger.shared.data.pojo.GifSearchedInfo
import xyz.fenvaria.messenger.shared.util.FileUtils

/** The GIFs of one category; the trending ones come from the last saved copy when the service cannot be reached. */
class GifPanelCategoryViewModel : BaseGifSearchViewModel() {
    private var mCall: Call? = null

    fun requestGifs(key: String, successAction: (String, List<GifItemInfo>) -> Unit, failureAction: () -> Unit) {
        // Cancelling the previous call stops an older result from overwriting a newer request.
        mCall?.cancel()
        mCall = requestSearchGifInternal(key, successAction) {
            // The key matches trending regardless of case; any other key goes straight to
            // failureAction.
            val cached = if (key.equals(GIF_TAG_TRENDING, true)) {
                FileUtils.getJsonStringFromFile(FileUtils.getGifTrendingJsonFile(AppContext.context))?.let { json ->
                    try {
                        GsonUtils.fromJson(json, GifSearchedInfo::class.java)
                    } catch (e: RuntimeException) {
                        null
                    }
                }
            } else null
            if (cached != null) successAction(cached.baseUrl, cached.items) else failureAction()
        }
    }

    override fun onCleared() {
        super.onCleared()
        mCall?.cancel()
    }
}
