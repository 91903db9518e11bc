/*
 * Lets the user check several conversations and marks them either private or blocked, depending on
 * the kind of owner that opened it. loadConversations reads all conversations on the IO
 * dispatcher, drops those already marked in that kind, and on the main thread fills the
 * conversations list and the adapter in the same order, so a checked row index maps straight to a
 * conversation. saveSelection writes the picked ones back on the IO dispatcher, then calls the
 * listener and removes the fragment.
 */
package xyz.fenvaria.messenger.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.ui.actions.ActionClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Blacklist
import xyz.fenvaria.messenger.shared.data.model.Conversation

/**
 * Lists the conversations that can still be added to the owner's list (the blacklist for a
 * [BlacklistConversationFragment], the private box for a [PrivateConversationListFragment]); Done
 * moves the checked ones there, tells the listener and closes this screen. The owner's kind is kept
 * in the arguments, so the fragment manager can restore this screen through the empty constructor.
 */
class SelectConversationFragment() : Fragment() {

    /**
     * Only a boolean is kept; any owner other than PrivateConversationListFragment means blacklist
     * mode.
     */
    constructor(owner: Fragment) : this() {
        arguments = Bundle().apply { putBoolean(KEY_PRIVATE_OWNER, owner is PrivateConversationListFragment) }
    }

    fun interface SelectConversationDoneListener {
        fun onSelectConversationDone()
    }

    /**
     * Not kept in the arguments, so after the fragment manager recreates this screen it is null
     * and Done only saves and closes.
     */
    private var listener: SelectConversationDoneListener? = null
    private var listView: ListView? = null
    /**
     * Same order as the adapter rows; saveSelection relies on index i of this list being row i.
     */
    private val conversations = ArrayList<Conversation>()

    fun setListener(listener: SelectConversationDoneListener) {
        this.listener = listener
    }

    /**
     * Missing arguments or a missing key read as false, which is blacklist mode.
     */
    private val isPrivateOwner get() = arguments?.getBoolean(KEY_PRIVATE_OWNER) == true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_select_conversation, container, false)
        listView = root.findViewById(R.id.lv_select_conversation)
        // Multiple choice is what makes checkedItemPositions hold every checked row for
        // saveSelection.
        listView!!.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        // Back closes without saving anything.
        root.findViewById<View>(R.id.iv_select_conversation_back).setOnClickListener { close() }
        // Kind 27 of the click listener routes to onMediaSelected.
        root.findViewById<View>(R.id.tv_select_conversation_done).setOnClickListener(ActionClickListener(this, 27))
        loadConversations()
        return root
    }

    private fun loadConversations() {
        val ctx = context ?: return
        lifecycleScope.launch(Dispatchers.IO) {
            // Private mode drops conversations that are already private, and blacklist mode drops
            // blocked ones; of five conversations with two blocked, blacklist mode lists three.
            val all = DataSource.getAllConversationsAsList(ctx)
                .filter { if (isPrivateOwner) !it.isPrivate else !it.blocked }
            withContext(Dispatchers.Main) {
                conversations.clear()
                conversations.addAll(all)
                // Each row label falls back from the title to the phone numbers, then to an empty
                // string.
                listView?.adapter = ArrayAdapter(ctx, android.R.layout.simple_list_item_multiple_choice,
                    all.map { it.title ?: it.phoneNumbers ?: "" })
            }
        }
    }

    private fun saveSelection() {
        val ctx = context ?: return
        // Unchecked rows can stay in this array with the value false, so get(index) decides, not
        // the presence of a key.
        val checked = listView?.checkedItemPositions ?: return
        // The checked conversations are picked on the main thread, before the coroutine starts, so
        // the list view is never read from the IO thread.
        val picked = conversations.filterIndexed { index, _ -> checked.get(index) }
        lifecycleScope.launch(Dispatchers.IO) {
            for (conversation in picked) {
                if (isPrivateOwner) {
                    conversation.isPrivate = true
                } else {
                    // Blacklist mode also stores a blacklist entry carrying the conversation's
                    // phone numbers as they are.
                    conversation.blocked = true
                    val blacklist = Blacklist()
                    blacklist.phoneNumber = conversation.phoneNumbers
                    DataSource.insertBlacklist(ctx, blacklist)
                }
                // Each picked conversation is written back in either mode, with the flag just set.
                DataSource.updateConversationSettings(ctx, conversation)
            }
            withContext(Dispatchers.Main) {
                listener?.onSelectConversationDone()
                // Closes only after the listener has run, on the main thread.
                close()
            }
        }
    }

    private fun close() {
        // The isAdded check is there because parentFragmentManager throws when the fragment is not
        // attached; commitAllowingStateLoss lets the removal go through even after the state has
        // been saved.
        if (isAdded) {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    companion object {
        private const val KEY_PRIVATE_OWNER = "private_owner"

        /** The Done button: saves the checked conversations. */
        @JvmStatic
        fun onMediaSelected(fragment: SelectConversationFragment, view: View) {
            // Reads the checked rows and saves them; the listener call and the close follow once
            // the writes finish.
            fragment.saveSelection()
        }
    }
}
