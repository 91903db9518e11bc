package xyz.fenvaria.messenger.feature.digitalmedia.sticker.category

import android.content.Context
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.BaseStickerViewModel
import xyz.fenvaria.messenger.shared.data.pojo.StickerResponseInfo
import xyz.fenvaria.messenger.shared.util.FileUtils
import xyz.fenvaria.messenger.shared.util.ZipUtils

class StickerPanelViewModel : BaseStickerViewModel() {

    /**
     * Pre-processing built-in sticker package files.
     * 1. Unzip each local assets zip package into the application directory.
     * 2. Wait until all are finished, and proceed to the next step.
     */
    fun preHandleLocalData(context: Context, completeAction: (StickerResponseInfo?) -> Unit) {
        // Query local data.
        val cacheData = loadLocalStickerData(context) ?: run {
            // With no local data, the callback runs at once on the calling thread with null and no
            // unzip work starts.
            completeAction.invoke(null)
            return
        }
        // Start processing.
        viewModelScope.launch(Dispatchers.Default) {
            val jobList = mutableListOf<Deferred<Unit?>>()
            cacheData.groups.forEach { groupInfo ->
                if (groupInfo.isLocal && groupInfo.zipUrl.startsWith("assets://")) {
                    if (FileUtils.isStickerGroupDownloaded(context, groupInfo.guid).not()) {
                        // Unzip it directly from the assets.
                        val sourceZipFile =
                            FileUtils.getSourceSpecifiedUnzipFile(context, "Sticker", groupInfo.guid)
                        // mkdirs is false when the folder already exists or cannot be made, so
                        // such a group is skipped rather than unzipped.
                        if (sourceZipFile.mkdirs()) {
                            // Each group unzips in its own child coroutine, so several packages
                            // extract in parallel.
                            val async = async {
                                ZipUtils.UnZipFolder(
                                    context.assets.open(groupInfo.zipUrl.substringAfter("assets://")),
                                    sourceZipFile.absolutePath
                                )
                            }
                            jobList.add(async)
                        }
                    }
                }
            }
            // Wait until all tasks are completed.
            jobList.forEach {
                // Every unzip must finish before the callback runs; a failed one throws here and
                // the callback is never reached.
                it.await()
            }
            // Complete, return the result.
            withContext(Dispatchers.Main) {
                // The callback always runs on the main thread.
                completeAction.invoke(cacheData)
            }
        }
    }
}
