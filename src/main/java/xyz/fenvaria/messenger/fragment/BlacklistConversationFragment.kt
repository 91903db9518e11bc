/*
 * Lists the conversations marked blocked and edits the blacklist from the list. loadConversations
 * reads every conversation on the IO dispatcher and keeps the blocked ones. On the main thread it
 * refills the conversations field and sets a fresh ArrayAdapter whose row layout follows
 * multiSelect. startMultiSelect and cancelMultipleStatus switch the list's choice mode, the
 * Unblock button and the host BlockActivity's toolbar, and each ends in a reload. Unblocking and
 * adding a number write through DataSource off the main thread, then reload and call the host's
 * updateBlockNumber.
 */
package xyz.fenvaria.messenger.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ListView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.callbacks.ClickRouter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.BlockActivity
import xyz.fenvaria.messenger.dialog.InputNumberDialog
import xyz.fenvaria.messenger.model.PattenModel
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Blacklist
import xyz.fenvaria.messenger.shared.data.model.Conversation
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import xyz.fenvaria.messenger.shared.data.event.DeleteConversationEvent

/**
 * The blocked conversations. A long press starts multi-select (the host block screen then shows
 * select-all); Unblock takes the checked conversations off the blacklist; Add blocks a typed
 * number.
 */
class BlacklistConversationFragment : Fragment() {

    private var listView: ListView? = null
    private var selectAllView: CheckBox? = null
    private var unblockView: View? = null
    private var emptyView: View? = null
    /**
     * Kept in the same order as the adapter rows, so a checked list position indexes straight into
     * it.
     */
    private val conversations = ArrayList<Conversation>()
    private var multiSelect = false
    /**
     * Row to check after the next reload, or -1 for none.
     */
    private var pendingCheck = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_blacklist_conversation, container, false)
        listView = root.findViewById(R.id.lv_blacklist_conversation)
        selectAllView = root.findViewById(R.id.cb_blacklist_select_all)
        unblockView = root.findViewById(R.id.tv_blacklist_unblock)
        emptyView = root.findViewById(R.id.empty_view)
        // A long press always starts multi-select, even when already in it, and consumes the event
        // by returning true.
        listView!!.onItemLongClickListener = AdapterView.OnItemLongClickListener { _, _, position, _ ->
            startMultiSelect(position)
            true
        }
        // Kind 22 of the click router routes to onViewClicked.
        for (id in intArrayOf(R.id.iv_blacklist_conversation_back, R.id.cb_blacklist_select_all,
                R.id.tv_blacklist_unblock, R.id.iv_blacklist_conversation_add)) {
            root.findViewById<View>(id).setOnClickListener(ClickRouter(this, 22))
        }
        loadConversations()
        EventBus.getDefault().register(this)
        return root
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /** A conversation was deleted elsewhere: the list shows the store again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteConversationEvent(event: DeleteConversationEvent) = loadConversations()

    /**
     * Captures the context before launching, so a detached fragment skips the reload.
     */
    fun loadConversations() {
        val ctx = context ?: return
        lifecycleScope.launch(Dispatchers.IO) {
            // All conversations are read and then filtered in memory; this runs on the IO
            // dispatcher so the main thread is not blocked.
            val blocked = DataSource.getAllConversationsAsList(ctx).filter { it.blocked }
            withContext(Dispatchers.Main) {
                conversations.clear()
                conversations.addAll(blocked)
                val layout = if (multiSelect) android.R.layout.simple_list_item_multiple_choice
                    else android.R.layout.simple_list_item_1
                // Rows show the title, else the phone numbers, else an empty label. A new adapter
                // is set on every reload, so the long-pressed row is checked again just below
                // through pendingCheck once the new rows are in.
                listView?.adapter = ArrayAdapter(ctx, layout, blocked.map { it.title ?: it.phoneNumbers ?: "" })
                if (multiSelect && pendingCheck >= 0) listView?.setItemChecked(pendingCheck, true)
                // Cleared after one use so a later reload does not check the row again.
                pendingCheck = -1
                emptyView?.isVisible = blocked.isEmpty()
            }
        }
    }

    /**
     * Checks the row at once, and again through pendingCheck after the reload started here, since
     * that reload sets a new adapter.
     */
    private fun startMultiSelect(position: Int) {
        multiSelect = true
        listView?.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        unblockView?.isVisible = true
        pendingCheck = position
        loadConversations()
        listView?.setItemChecked(position, true)
        (activity as? BlockActivity)?.let {
            it.selectedModel = true
            it.modifyToolbar()
        }
    }

    /** Shows or hides the select-all box of multi-select. */
    fun showSelectAllConversation(show: Boolean) {
        selectAllView?.isVisible = show
    }

    /** Leaves multi-select and clears the checks. */
    fun cancelMultipleStatus() {
        // Also unchecks select-all, so the next multi-select starts with it cleared.
        multiSelect = false
        listView?.clearChoices()
        listView?.choiceMode = ListView.CHOICE_MODE_NONE
        unblockView?.isVisible = false
        selectAllView?.isChecked = false
        loadConversations()
        (activity as? BlockActivity)?.let {
            it.selectedModel = false
            it.modifyToolbar()
        }
    }

    private fun unblockChecked() {
        val ctx = context ?: return
        // checkedItemPositions is null when the list has no choice mode, as outside multi-select,
        // so Unblock then does nothing.
        val checked = listView?.checkedItemPositions ?: return
        // Picks the conversations by position before leaving the main thread; a position never
        // checked reads as false.
        val picked = conversations.filterIndexed { index, _ -> checked.get(index) }
        lifecycleScope.launch(Dispatchers.IO) {
            val blacklists = DataSource.getBlacklistsAsList(ctx)
            for (conversation in picked) {
                DataSource.unBlockConversation(ctx, conversation.id)
                // Blacklist entries are deleted only when their number equals the conversation's
                // phoneNumbers string exactly.
                blacklists.filter { it.phoneNumber == conversation.phoneNumbers }
                    .forEach { DataSource.deleteBlacklist(ctx, it.id) }
            }
            withContext(Dispatchers.Main) {
                // Leaving multi-select also reloads, so the unblocked rows drop out of the list.
                cancelMultipleStatus()
                (activity as? BlockActivity)?.updateBlockNumber()
            }
        }
    }

    private fun addNumber() {
        val dialog = InputNumberDialog.getInstance(InputNumberDialog.InputType.Blacklist_Contact)
        dialog.addListener { number -> handleAddPrivate(this, number) }
        dialog.showSafely(activity, InputNumberDialog::class.java.simpleName)
    }

    companion object {
        private const val KEY_SOURCE = "source"

        /** The source names the entry that opened the list, e.g. "blacklist_main_page". */
        @JvmStatic
        fun newInstance(source: String): BlacklistConversationFragment {
            return BlacklistConversationFragment().apply {
                arguments = Bundle().apply { putString(KEY_SOURCE, source) }
            }
        }

        @JvmStatic
        fun onViewClicked(fragment: BlacklistConversationFragment, view: View) {
            when (view.id) {
                R.id.iv_blacklist_conversation_back -> fragment.activity?.onBackPressed()
                R.id.cb_blacklist_select_all -> {
                    // A CheckBox has already toggled when its click listener runs, so isChecked is
                    // the new state. Every row follows it; unchecking select-all clears all rows.
                    val all = fragment.selectAllView?.isChecked == true
                    for (i in 0 until fragment.conversations.size) {
                        fragment.listView?.setItemChecked(i, all)
                    }
                }
                R.id.tv_blacklist_unblock -> fragment.unblockChecked()
                R.id.iv_blacklist_conversation_add -> fragment.addNumber()
            }
        }

        /** The way to add to the blacklist was chosen: this list adds typed numbers. */
        @JvmStatic
        fun handlePatternClick(fragment: BlacklistConversationFragment, model: PattenModel) {
            // Only the Number choice acts here; other PattenModel values are ignored.
            if (model == PattenModel.Number) {
                fragment.addNumber()
            }
        }

        /** Blocks the typed number, and its conversation if there is one. */
        @JvmStatic
        fun handleAddPrivate(fragment: BlacklistConversationFragment, number: String) {
            // The number is blacklisted even with no matching conversation. Such a number does not
            // appear in this list, which shows only blocked conversations.
            val ctx = fragment.context ?: return
            fragment.lifecycleScope.launch(Dispatchers.IO) {
                val blacklist = Blacklist()
                blacklist.phoneNumber = number
                DataSource.insertBlacklist(ctx, blacklist)
                val conversationId = DataSource.findConversationId(ctx, number)
                // If an id is found but no conversation is stored for it, the blacklist entry
                // stays and nothing is marked blocked.
                if (conversationId != null) {
                    val conversation = DataSource.getConversation(ctx, conversationId)
                    if (conversation != null) {
                        conversation.blocked = true
                        DataSource.updateConversationSettings(ctx, conversation)
                    }
                }
                withContext(Dispatchers.Main) {
                    fragment.loadConversations()
                    (fragment.activity as? BlockActivity)?.updateBlockNumber()
                }
            }
        }
    }
}
