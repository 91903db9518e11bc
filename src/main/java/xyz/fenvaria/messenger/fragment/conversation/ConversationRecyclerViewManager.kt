package xyz.fenvaria.messenger.fragment.conversation

import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.actions.ActionClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import swipe.SwipeItem
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.adapter.conversation.ConversationListAdapter
import xyz.fenvaria.messenger.fragment.PrivateConversationListFragment
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Conversation

/**
 * The list view of a conversation list fragment: finds its views (R.id.recycler_view and
 * R.id.empty_view in the fragment's view), loads the conversations off the main thread and shows
 * the empty view when there are none.
 */
class ConversationRecyclerViewManager(private val fragment: ConversationListFragment) {

    var recyclerView: RecyclerView? = null
    lateinit var empty: View

    /** The folder whose conversations are listed; null lists them all. */
    var folderId: Long? = null

    fun setupViews() {
        val root = fragment.rootView ?: return
        val list = root.findViewById<RecyclerView>(R.id.recycler_view)
        list.layoutManager = LinearLayoutManager(root.context)
        val adapter = ConversationListAdapter(fragment)
        list.adapter = adapter
        fragment.adapter = adapter
        recyclerView = list
        empty = root.findViewById(R.id.empty_view)
        (empty as? TextView)?.text = fragment.noConversationsText()
        // Target kind 29 is the dispatcher's Context case: the tap opens the compose screen.
        empty.setOnClickListener(ActionClickListener(root.context, 29))
    }

    /** Shows or hides the folder tabs above the list (only with folders, see FeatureConfig). */
    fun isTabNeedVisibility(visible: Boolean) {
        val tabs = fragment.rootView?.findViewById<View>(R.id.ll_conversation_tab) ?: return
        tabs.visibility = if (visible && feature.FeatureConfig.isFoldersEnabled()) View.VISIBLE else View.GONE
    }

    /** Private conversations only in the private box, and never in the other lists; blocked ones in none. */
    private fun select(all: List<Conversation>): List<Conversation> {
        val inPrivateBox = fragment is PrivateConversationListFragment
        return all.filter { it.isPrivate == inPrivateBox && !it.blocked && (!fragment.unreadOnly || !it.read) &&
                (folderId == null || it.folderId == folderId) }
            .sortedByDescending { it.timestamp }
    }

    fun loadConversations() {
        val context = fragment.context ?: return
        if (fragment.view == null) {
            return
        }
        fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val conversations = select(DataSource.getAllConversationsAsList(context))
            withContext(Dispatchers.Main) {
                fragment.adapter?.setConversations(conversations)
                checkEmptyViewDisplay()
            }
        }
    }

    fun checkEmptyViewDisplay() {
        if (!this::empty.isInitialized) {
            return
        }
        val count = fragment.adapter?.itemCount ?: 0
        empty.visibility = if (count == 0) View.VISIBLE else View.GONE
        fragment.onUpdateEmptyViewStatus()
    }

    fun scrollToTop() {
        recyclerView?.scrollToPosition(0)
    }

    /** A row changed place: it is drawn again at [position]. */
    private fun onItemMoved(position: Int) {
        fragment.adapter?.notifyItemChanged(position)
    }

    companion object {
        @JvmStatic
        fun handleItemMoved(manager: ConversationRecyclerViewManager, first: SwipeItem, second: SwipeItem, position: Int) {
            manager.onItemMoved(position)
        }

        @JvmStatic
        fun handleSecondaryItemMoved(manager: ConversationRecyclerViewManager, first: SwipeItem, second: SwipeItem, position: Int) {
            manager.onItemMoved(position)
        }
    }
}
