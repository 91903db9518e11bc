package xyz.fenvaria.messenger.fragment.conversation

import android.content.DialogInterface
import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.MessengerActivity
import xyz.fenvaria.messenger.model.MultipleFunctionModel
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Conversation

/**
 * Select mode of a conversation list. In the edit mode of the main page, taps pick conversations
 * and the action bar (mute, mark as read) acts on the picked ones. In the private mode, opened
 * after the private box's passcode was confirmed, each tapped conversation is moved into the
 * private box. The host page is told when the mode starts and ends.
 */
class ConversationMultiHelper(private val fragment: ConversationListFragment) {

    /** The main page hides its bottom bar while select mode is shown. */
    interface ConversationMultiSelectorCallback {
        fun onShowMultiSelector(show: Boolean)
    }

    var isSelecting = false
        private set
    private var privateMode = false
    private val selected = mutableListOf<Conversation>()

    fun isSelected(conversation: Conversation): Boolean = selected.any { it.id == conversation.id }

    fun start() {
        begin(false)
    }

    /** Select mode that moves the tapped conversations into the private box; [source] is where it was opened from. */
    fun private(source: String) {
        begin(true)
    }

    private fun begin(isPrivate: Boolean) {
        isSelecting = true
        privateMode = isPrivate
        selected.clear()
        fragment.mFunRecyclerView?.visibility = if (isPrivate) View.GONE else View.VISIBLE
        fragment.functionAdapter?.setSelectedConversations(selected)
        val activity = fragment.activity
        if (activity is MessengerActivity && !activity.selectedModel) {
            activity.selectedModel = true
            activity.modifyToolbar()
        }
        (activity as? ConversationMultiSelectorCallback)?.onShowMultiSelector(true)
        fragment.adapter?.notifyDataSetChanged()
    }

    fun finish() {
        if (!isSelecting) {
            return
        }
        isSelecting = false
        privateMode = false
        selected.clear()
        fragment.mFunRecyclerView?.visibility = View.GONE
        (fragment.activity as? ConversationMultiSelectorCallback)?.onShowMultiSelector(false)
        fragment.adapter?.notifyDataSetChanged()
    }

    fun onConversationTapped(conversation: Conversation) {
        if (privateMode) {
            moveToPrivate(conversation)
            return
        }
        if (isSelected(conversation)) {
            selected.removeAll { it.id == conversation.id }
        } else {
            selected.add(conversation)
        }
        fragment.functionAdapter?.setSelectedConversations(selected)
        fragment.adapter?.notifyDataSetChanged()
    }

    private fun moveToPrivate(conversation: Conversation) {
        val context = fragment.context ?: return
        conversation.isPrivate = true
        fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            DataSource.updateConversationSettings(context, conversation)
            withContext(Dispatchers.Main) {
                fragment.swipeHelper.showSnackbar(context.getString(R.string.conversation_moved_to_private))
                fragment.recyclerManager.loadConversations()
            }
        }
    }

    /** An action of the action bar, applied to the picked conversations; select mode then ends. */
    fun onFunctionClick(model: MultipleFunctionModel) {
        val context = fragment.context ?: return
        if (selected.isEmpty()) {
            return
        }
        val targets = selected.toList()
        when (model) {
            // Mutes them, or unmutes them when all are muted already.
            MultipleFunctionModel.Mute -> {
                val mute = targets.any { !it.mute }
                targets.forEach { it.mute = mute }
            }
            MultipleFunctionModel.MaskAsRead -> {
                val read = targets.any { !it.read }
                targets.forEach { it.read = read }
            }
            else -> return
        }
        fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            targets.forEach { DataSource.updateConversationSettings(context, it) }
            withContext(Dispatchers.Main) {
                fragment.recyclerManager.loadConversations()
            }
        }
        val activity = fragment.activity
        if (activity is MessengerActivity) {
            activity.navController.closeMultipleModel()
        } else {
            finish()
        }
    }

    companion object {
        /** No dialog of the multi-select bar routes its buttons here in this build; the dialog closes itself. */
        @JvmStatic
        fun onDialogClick(helper: ConversationMultiHelper, dialog: DialogInterface?, which: Int) {
        }

        /** A list dialog's button of the multi-select bar: it closes the dialog. */
        @JvmStatic
        fun onListDialogClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
    }
}
