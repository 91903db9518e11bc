/*
 * Loads the auto-reply messages of one mode off the main thread, and reads or writes which of them
 * is chosen, with modeType deciding the mode every call uses.
 */
package xyz.fenvaria.messenger.feature.autoreply.message

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welvelix.message.common.model.AutoReplyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import xyz.fenvaria.messenger.feature.autoreply.AutoReplyHelper
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.model.AutoReply

/** The auto-reply messages of one mode (driving unless set) and the one chosen among them. */
class AutoReplyMessageViewModel : ViewModel() {
    var modeType: String = AutoReplyMode.DRIVE.type

    /** The mode's messages, loaded by [requestMessages]. */
    val autoReplies = MutableLiveData<List<AutoReply>>()

    fun requestDrivingModelMessages(context: Context) {
        modeType = AutoReplyMode.DRIVE.type
        requestMessages(context)
    }

    fun requestMessages(context: Context) {
        val appContext = context.applicationContext
        // The mode and application context are taken before the coroutine starts, so a later
        // change of modeType does not alter a load already running, and no activity context is
        // held.
        val type = modeType
        viewModelScope.launch(Dispatchers.IO) {
            autoReplies.postValue(AutoReplyHelper.getMessages(appContext, type))
        }
    }

    fun getSelectedAutoReplyMessageId(): Long = Settings.getAutoReplyMessageId(modeType)

    fun updateSelectedAutoReplyMessageId(context: Context, id: Long) {
        // Written under the mode's own key, so getSelectedAutoReplyMessageId returns it for the
        // same modeType.
        Settings.setValue(context, Settings.autoReplyMessageIdKey(modeType), id)
    }
}
