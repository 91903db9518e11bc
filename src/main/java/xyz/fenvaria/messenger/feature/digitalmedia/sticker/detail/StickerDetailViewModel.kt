/*
 * Fetches one sticker group over the network and reports the outcome through three callbacks
 * supplied by the caller. requestQueryStickerGroup clears pending main-thread posts, runs the
 * start action, cancels any earlier call and starts a new one. The OkHttp callback reads the
 * status and body on its own thread, then posts to the main looper, where handleResponse checks
 * the status, the body and the parsed groups before choosing success or failure. The call and the
 * handler are shared between requests, and onCleared cancels both when the view model goes away.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.detail

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.ViewModel
import app.callbacks.LoadTaskRunnable
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonSyntaxException
import java.io.IOException
import java.net.HttpURLConnection
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import xyz.fenvaria.messenger.shared.business.network.OkHttpClientManager
import xyz.fenvaria.messenger.shared.data.pojo.StickerGroupInfo
import xyz.fenvaria.messenger.shared.data.pojo.StickerResponseInfo

class StickerDetailViewModel : ViewModel() {
    /**
     * Holds the most recent call, so that a new request or onCleared can cancel it.
     */
    private var mQueryCall: Call? = null
    val mHandler: Handler = Handler(Looper.getMainLooper())

    fun requestQueryStickerGroup(
        groupGuid: String,
        startAction: () -> Unit,
        successAction: (String, StickerGroupInfo) -> Unit,
        failureAction: () -> Unit
    ) {
        // Dropping queued posts first stops a result from an earlier request from reaching its
        // actions after this request has started.
        mHandler.removeCallbacksAndMessages(null)
        startAction.invoke()

        mQueryCall?.cancel()
        mQueryCall = OkHttpClientManager.getInstance().requestStickerGroup(groupGuid, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e(TAG, "onFailure : ${e.message}")
                mHandler.post {
                    // OkHttp also reports a cancelled call through onFailure, so this check keeps
                    // a replaced or cleared request from reporting a failure.
                    if (!call.isCanceled()) LoadTaskRunnable(failureAction, 3).run()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                Log.e(TAG, "onResponse success")
                // The body is read here, off the main thread; posting moves the handling and all
                // three actions onto the main looper.
                val code = response.code
                val strResponse = try {
                    // A read error becomes null, so it takes the same failure path as an empty
                    // body.
                    response.body?.string()
                } catch (e: IOException) {
                    null
                }
                mHandler.post {
                    // The call can be cancelled between the read and this post, so it is checked
                    // again on the main thread.
                    if (!call.isCanceled()) handleResponse(code, strResponse, failureAction, successAction)
                }
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        mQueryCall?.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }

    private fun handleResponse(
        code: Int,
        strResponse: String?,
        failureAction: () -> Unit,
        successAction: (String, StickerGroupInfo) -> Unit
    ) {
        // Any status other than 200 fails, including other 2xx codes such as 204.
        if (HttpURLConnection.HTTP_OK != code) {
            Log.e(TAG, "onResponse error code: $code")
            failureAction.invoke()
            return
        }

        if (strResponse.isNullOrEmpty()) {
            Log.e(TAG, "onResponse error: json is empty")
            failureAction.invoke()
            return
        }

        // Parse
        try {
            val info = GsonUtils.getGson()
                .fromJson<StickerResponseInfo>(strResponse, StickerResponseInfo::class.java)
            // A response with no groups counts as a failure, the same as a missing body.
            if (info == null || info.groups.isEmpty()) {
                Log.e(TAG, "onResponse error: info is empty")
                failureAction.invoke()
                return
            }
            // Only the first group is passed on: a response with two groups hands over baseUrl and
            // the first group, and the second is not used.
            successAction.invoke(info.baseUrl, info.groups.first())
        } catch (e: JsonSyntaxException) {
            Log.e(TAG, "onResponse error: parse json failed, ${e.message}")
            failureAction.invoke()
        }
    }

    companion object {
        private const val TAG = "StickerDetailViewModel"

        /** Reports a query that could not be made to the failure action. */
        @JvmStatic
        fun invokeFailureAction(failureAction: () -> Unit) {
            failureAction.invoke()
        }
    }
}
