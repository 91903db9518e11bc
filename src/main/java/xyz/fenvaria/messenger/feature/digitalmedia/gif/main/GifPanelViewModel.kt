/*
 * Loads the GIF category tags, preferring a JSON cache file on disk over a network request. If
 * TimeUtils.isToday accepts the cache file's modification time, the file is parsed and returned.
 * Otherwise OkHttp fetches fresh JSON, which is converted, saved back to the cache and handed to
 * the caller. OkHttp results are posted through a main-looper Handler so caller actions run on the
 * main thread, and onCleared drops pending posts and cancels the call in flight.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.gif.main

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.ViewModel
import app.callbacks.LoadTaskRunnable
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.business.network.OkHttpClientManager
import xyz.fenvaria.messenger.shared.data.pojo.GifTagResponseInfo
import xyz.fenvaria.messenger.shared.util.FileUtils
import xyz.fenvaria.messenger.shared.util.TimeUtils

class GifPanelViewModel : ViewModel() {

  private var mQueryGifTagsCall: Call? = null
  /**
   * Lenient mode lets Gson accept JSON that strict parsing would reject.
   */
  private val mGson: Gson by lazy { GsonBuilder().setLenient().create() }
  private val mHandler = Handler(Looper.getMainLooper())

  /**
   * Returns null when the file is missing and cannot be seeded, when it reads empty, or when it
   * fails to parse.
   */
  private fun getGifTagInfoFromFile(context: Context): GifTagResponseInfo? {
    var rp: GifTagResponseInfo? = null
    val targetFile = FileUtils.getGifTagJsonFile(context)

    // Seeds the cache from the bundled raw resource on first use, so tags can be read before any
    // download has happened.
    if (!targetFile.exists()) {
      Log.d(TAG, "targetFile not exist")
      val flag = FileUtils.transformRawToFile(
        context,
        R.raw.gif_local_tag_info,
        targetFile
      )
      if (!flag) {
        Log.e(TAG, "transformRawToFile error")
        return null
      }
    }
    if (!targetFile.exists()) {
      Log.d(TAG, "targetFile is not exist")
      return null
    }
    val jsonStr = FileUtils.getJsonStringFromFile(targetFile)
    if (!jsonStr.isNullOrEmpty()) {
      rp = try {
        mGson.fromJson(jsonStr, GifTagResponseInfo::class.java)
      } catch (e: JsonParseException) {
        Log.e(TAG, "parse gif tag file error: ${e.message}")
        null
      }
    }
    return rp
  }

  internal fun updateLocalGifTagFile(
    context: Context,
    jsonStr: String?,
    successAction: (GifTagResponseInfo) -> Unit,
    failureAction: () -> Unit
  ) {
    // successAction runs only when the JSON converts and the file is saved; an empty string, a
    // failed conversion or a failed write each go to failureAction.
    if (jsonStr.isNullOrEmpty()) {
      failureAction()
      return
    }
    val info = FileUtils.transformJsonToGifTagResponseInfo(jsonStr)
    if (info == null) {
      failureAction()
      return
    }
    val flag = FileUtils.saveGifTagInfoToFile(context, info)
    if (flag) {
      successAction(info)
    } else {
      failureAction()
    }
  }

  override fun onCleared() {
    super.onCleared()
    mHandler.removeCallbacksAndMessages(null)
    mQueryGifTagsCall?.cancel()
  }

  fun requestGifTags(
    context: Context,
    successAction: (GifTagResponseInfo) -> Unit,
    failureAction: () -> Unit
  ) {
    // Drops results still queued from an earlier request so they cannot reach the caller after
    // this request starts.
    mHandler.removeCallbacksAndMessages(null)
    val cacheCategoryFile = FileUtils.getGifTagJsonFile(context)
    val lastModified = if (cacheCategoryFile.exists()) {
      cacheCategoryFile.lastModified()
    } else {
      0L
    }
    // If isToday accepts the time and the file parses, successAction runs synchronously and no
    // request is made; otherwise, including a parse failure, the network path below runs.
    if (TimeUtils.isToday(lastModified)) {
      val info = getGifTagInfoFromFile(context)
      if (info != null) {
        successAction(info)
        return
      }
    }
    // Only one tag request is kept in flight, because a newer call cancels the older one.
    mQueryGifTagsCall?.cancel()
    mQueryGifTagsCall =
      OkHttpClientManager.getInstance().requestGifTagList(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
          Log.e(TAG, "requestGifTagList error: ${e.message}")
          mHandler.post(LoadTaskRunnable(failureAction, 1))
        }

        override fun onResponse(call: Call, response: Response) {
          // Only HTTP 200 counts as success; any other code closes the response without reading
          // it.
          if (response.code != 200) {
            Log.e(TAG, "requestGifTagList onResponse error code: ${response.code}")
            response.close()
            mHandler.post {
              failureAction()
            }
            return
          }
          val responseBody = response.body
          if (responseBody == null) {
            Log.e(TAG, "requestGifTagList onResponse error: response body is null")
            mHandler.post {
              failureAction()
            }
            return
          }
          try {
            // string() reads the whole body on the OkHttp thread and closes it, and saving plus
            // the caller's callbacks then run on the main thread.
            val jsonStr = responseBody.string()
            mHandler.post {
              updateLocalGifTagFile(context, jsonStr, successAction, failureAction)
            }
          } catch (e: IOException) {
            Log.e(TAG, "requestGifTagList error: ${e.message}")
            mHandler.post {
              failureAction()
            }
          }
        }
      })
  }

  companion object {
    /** Reports a tag request that could not be made to the failure action. */
    @JvmStatic
    fun invokeFailureFromCallError(failureAction: () -> Unit) {
      failureAction()
    }

    /** Reports a tag response that came without a body to the failure action. */
    @JvmStatic
    fun invokeFailureFromNullBody(failureAction: () -> Unit) {
      failureAction()
    }

    private const val TAG = "GifPanelViewModel"
  }
}
