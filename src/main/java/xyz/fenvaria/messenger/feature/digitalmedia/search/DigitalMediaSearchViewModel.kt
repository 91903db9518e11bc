/*
 * Runs the shared GIF search with one call at a time; failures reach the caller through
 * invokeCallback, and clearing cancels the running call.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.search

import okhttp3.Call
import xyz.fenvaria.messenger.feature.digitalmedia.gif.BaseGifSearchViewModel
import xyz.fenvaria.messenger.shared.data.pojo.GifItemInfo

/** The GIF search of the panel; a new search cancels the one still running. */
class DigitalMediaSearchViewModel : BaseGifSearchViewModel() {
    private var mCall: Call? = null

    fun requestSearchGif(key: String, successAction: (String, List<GifItemInfo>) -> Unit, failureAction: () -> Unit) {
        // Cancelling first means the latest search alone can deliver its result.
        mCall?.cancel()
        mCall = requestSearchGifInternal(key, successAction) { invokeCallback(failureAction) }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops a running call once the screen that owns this view model is gone.
        mCall?.cancel()
    }

    companion object {
        @JvmStatic
        fun invokeCallback(callback: () -> Unit) {
            callback()
        }
    }
}
