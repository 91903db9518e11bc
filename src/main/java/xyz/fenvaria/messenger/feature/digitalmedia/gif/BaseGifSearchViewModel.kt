/*
 * Runs GIF searches over OkHttp and delivers the parsed results on the main thread.
 * requestSearchGifInternal first clears anything still queued on mHandler and then starts the
 * request. In the network callback it reads the body, then posts the parsing and the success or
 * failure action to the main looper. A successful response for the trending key is also written to
 * a cache file. onCleared empties the same handler, so no queued action runs after the ViewModel
 * is gone.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.gif

import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.lifecycle.ViewModel

import app.listeners2.FragmentActionRunnable

import common.AppContext

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonSyntaxException

import java.io.IOException
import java.net.HttpURLConnection

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import xyz.fenvaria.messenger.shared.business.network.OkHttpClientManager
import xyz.fenvaria.messenger.shared.data.pojo.GifItemInfo
import xyz.fenvaria.messenger.shared.data.pojo.GifSearchedInfo
import xyz.fenvaria.messenger.shared.util.FileUtils

open class BaseGifSearchViewModel : ViewModel() {

    companion object {
        private const val TAG = "BaseGifViewModel"
        /**
         * Matched against the search key ignoring case, so "Trending" also triggers caching.
         */
        const val GIF_TAG_TRENDING = "trending"

        /** Reports a failed search to the failure action. */
        @JvmStatic
        fun notifyFailure(failureAction: () -> Unit) {
            failureAction.invoke()
        }
    }

    /**
     * Shared by every search in this ViewModel; every result and failure action reaches the caller
     * through it on the main thread.
     */
    internal val mHandler = Handler(Looper.getMainLooper())

    /**
     * Does nothing for any other tag; the JSON goes to the trending JSON file, and
     * gif_trending_info.backup under "Gif" is passed to FileUtils as well.
     */
    internal fun cacheTrendingGifInfo(tag: String, json: String) {
        if (tag.equals(GIF_TAG_TRENDING, true)) {
            val tempDir = FileUtils.getSourceSpecifiedFile(
                AppContext.context,
                "Gif",
                "gif_trending_info.backup"
            )
            FileUtils.saveJsonToFile(
                json,
                FileUtils.getGifTrendingJsonFile(AppContext.context),
                tempDir
            )
        }
    }

    override fun onCleared() {
        super.onCleared()
        mHandler.removeCallbacksAndMessages(null)
    }

    fun requestSearchGifInternal(
        key: String,
        successAction: (String, List<GifItemInfo>) -> Unit,
        failureAction: () -> Unit
    ): Call {
        // Pending posts are cleared first, so an older search whose actions are already queued
        // never calls them. An older response that arrives after this point can still post.
        mHandler.removeCallbacksAndMessages(null)
        return OkHttpClientManager.getInstance().requestSearchGif(key, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e(TAG, "onFailure : ${e.message}")
                // Network failures go through FragmentActionRunnable, while HTTP-code and parsing
                // failures call failureAction directly.
                mHandler.post(FragmentActionRunnable(failureAction, 5))
            }

            override fun onResponse(call: Call, response: Response) {
                Log.d(TAG, "onResponse success")
                if (HttpURLConnection.HTTP_OK == response.code) {
                    // string() blocks and consumes the body, so it runs here on the callback
                    // thread; only the resulting String is handed to the main thread.
                    val json = response.body?.string()
                    mHandler.post {
                        handleResponseBody(
                            json,
                            failureAction, this@BaseGifSearchViewModel,
                            key, successAction
                        )
                    }
                } else {
                    Log.e(TAG, "onResponse error code: ${response.code}")
                    // Closes the unread body so the connection is released.
                    response.close()
                    mHandler.post {
                        notifyResponseFailure(failureAction)
                    }
                }
            }

            private fun notifyResponseFailure(failureAction: () -> Unit) {
                failureAction.invoke()
            }

            private fun handleResponseBody(
                json: String?,
                failureAction: () -> Unit,
                model: BaseGifSearchViewModel,
                tag: String,
                successAction: (String, List<GifItemInfo>) -> Unit,
            ) {
                // Runs on the main thread. A null or empty body, a null parse result or malformed
                // JSON each end in failureAction. Success caches the JSON first and then passes
                // baseUrl and items to successAction.
                if (json.isNullOrEmpty()) {
                    Log.e(TAG, "onResponse error: json is empty")
                    failureAction.invoke()
                } else {
                    try {
                        val info = GsonUtils.getGson().fromJson<GifSearchedInfo>(json, GifSearchedInfo::class.java)
                        if (info == null) {
                            Log.e(TAG, "onResponse error: info is empty")
                            failureAction.invoke()
                        } else {
                            // The search key serves as the cache tag, so only a search for the
                            // trending key is saved.
                            model.cacheTrendingGifInfo(tag, json)
                            successAction.invoke(info.baseUrl, info.items)
                        }
                    } catch (e: JsonSyntaxException) {
                        Log.e(TAG, "onResponse error: parse json failed, ${e.message}")
                        failureAction.invoke()
                    }
                }
            }
        })
    }
}
