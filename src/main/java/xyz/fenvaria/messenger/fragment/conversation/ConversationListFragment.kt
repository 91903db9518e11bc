package xyz.fenvaria.messenger.fragment.conversation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.adapters.ForwardingCallback
import app.background.events.EmptyEvent
import app.background.events.MarkerEvent
import app.background.events.SignalEvent
import event.ConversationListUpdateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.compose.CreateConversationActivity
import xyz.fenvaria.messenger.adapter.conversation.ConversationListAdapter
import xyz.fenvaria.messenger.activity.MessengerActivity
import xyz.fenvaria.messenger.activity.NoLimitMessageListActivity
import xyz.fenvaria.messenger.adapter.conversation.ConversationTabAdapter
import xyz.fenvaria.messenger.adapter.conversation.MultipleFunctionAdapter
import xyz.fenvaria.messenger.fragment.ListFragment
import xyz.fenvaria.messenger.model.MultipleFunctionModel
import xyz.fenvaria.messenger.model.MultipleFunctionType
import xyz.fenvaria.messenger.shared.data.event.CarBluetoothConnectedStateChangeEvent
import xyz.fenvaria.messenger.shared.data.event.UpdateScheduledMessageStatusEvent
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.data.model.Folder

/**
 * The list of conversations of the message store, newest first, each with its latest text. A tap
 * opens the conversation; in select mode taps pick conversations for the action bar below the
 * list (R.id.rv_fun_list). With the "unread_only" argument it lists only unread conversations.
 */
open class ConversationListFragment : Fragment() {

    var rootView: View? = null
    val recyclerManager = ConversationRecyclerViewManager(this)
    val swipeHelper = ConversationSwipeHelper(this)
    var adapter: ConversationListAdapter? = null

    /** The action bar of select mode, and the container of the list above it. */
    var mFunRecyclerView: RecyclerView? = null
    var recyclerContainer: View? = null
    var functionAdapter: MultipleFunctionAdapter? = null

    /** No row expands in place: a tap shows the conversation over the list. */
    var expandedItem: RecyclerView.ViewHolder? = null

    /** Set when a conversation was opened from the list; read once by the page on its return. */
    private var conversationOpened = false

    val unreadOnly: Boolean
        get() = arguments?.getBoolean(ARG_UNREAD_ONLY, false) ?: false

    open fun noConversationsText(): String = getString(R.string.no_conversations)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_conversation_list, container, false)
        recyclerManager.setupViews()
        mFunRecyclerView = rootView?.findViewById(R.id.rv_fun_list)
        recyclerContainer = rootView?.findViewById(R.id.recycler_container)
        initFunRecyclerView()
        if (!unreadOnly) {
            initFolderTabs()
        }
        EventBus.getDefault().register(this)
        return rootView
    }

    /** Unregisters what onCreateView (or a subclass's own) registered. */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * The folder tabs: "All", then one per folder, then the add tab. A tab lists its folder's
     * conversations; the add tab asks for a new folder; a long press opens the folders page.
     */
    private fun initFolderTabs() {
        val tabs = rootView?.findViewById<RecyclerView>(R.id.rv_conversation_tab) ?: return
        val context = tabs.context
        fun folderTabs(folders: List<Folder>): List<Folder> =
            listOf(Folder().apply { name = context.getString(R.string.all) }) + folders
        tabs.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        lateinit var tabAdapter: ConversationTabAdapter
        tabAdapter = ConversationTabAdapter(folderTabs(ListFragment.loadFolders(context)),
            object : ConversationTabAdapter.OnConversationTabListener {
                override fun onFolderTabClick(folder: Folder, position: Int) {
                    recyclerManager.folderId = if (position == 0) null else folder.id
                    recyclerManager.loadConversations()
                }

                override fun onFolderTabLongClick(folder: Folder, title: String) {
                    editFolders()
                }

                override fun onAddTabLongClick() {
                    editFolders()
                }

                override fun onAddTabClick() {
                    ListFragment.askNewFolder(context) { tabAdapter.updateData(folderTabs(it)) }
                }
            })
        tabs.adapter = tabAdapter
        recyclerManager.isTabNeedVisibility(true)
    }

    private fun editFolders() {
        (activity as? MessengerActivity)?.navController?.drawerItemClicked(R.id.drawer_edit_folders)
    }

    override fun onStart() {
        super.onStart()
        recyclerManager.loadConversations()
    }

    /** The list shows the store again (after a restore, the first sync, a scheduled send or a car's Bluetooth change). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateConversationList(event: ConversationListUpdateEvent) = recyclerManager.loadConversations()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun initialTransactionEnd(event: EmptyEvent) = recyclerManager.loadConversations()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateSetExactAlarm(event: UpdateScheduledMessageStatusEvent) = recyclerManager.loadConversations()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBluetoothStateChange(event: CarBluetoothConnectedStateChangeEvent) = recyclerManager.loadConversations()

    /** The folder tabs show the folders again after a folder changed. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateFolderTab(event: MarkerEvent) = updateFolderTabs()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateFolderTab(event: SignalEvent) = updateFolderTabs()

    private fun updateFolderTabs() {
        if (!unreadOnly) {
            initFolderTabs()
            recyclerManager.folderId = null
            recyclerManager.loadConversations()
        }
    }

    /** Called after the empty view was shown or hidden. */
    open fun onUpdateEmptyViewStatus() {
    }

    /** The action bar of select mode: a row of actions over the selected conversations. */
    fun initFunRecyclerView() {
        val list = mFunRecyclerView ?: return
        val functions = MultipleFunctionAdapter(MultipleFunctionType.Conversation)
        functions.setData(listOf(MultipleFunctionModel.Mute, MultipleFunctionModel.MaskAsRead))
        functions.setClickListener(ForwardingCallback(this, 0))
        list.layoutManager = LinearLayoutManager(list.context, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = functions
        list.visibility = View.GONE
        functionAdapter = functions
    }

    /** On the main page the conversation shows over the list; elsewhere (private box) full screen. */
    fun openConversation(conversation: Conversation) {
        val context = context ?: return
        conversationOpened = true
        val main = activity as? MessengerActivity
        if (main != null) {
            main.navController.openConversation(conversation.id)
        } else {
            NoLimitMessageListActivity.start(context, conversation.id)
        }
    }

    fun consumeConversationOpened(): Boolean {
        val opened = conversationOpened
        conversationOpened = false
        return opened
    }

    companion object {
        private const val ARG_UNREAD_ONLY = "unread_only"

        fun newInstance(unreadOnly: Boolean = false): ConversationListFragment {
            val fragment = ConversationListFragment()
            fragment.arguments = Bundle().apply { putBoolean(ARG_UNREAD_ONLY, unreadOnly) }
            return fragment
        }

        /** The empty list's tap: starts a new conversation. */
        @JvmStatic
        fun onMediaSelect(context: Context, view: View) {
            context.startActivity(Intent(context, CreateConversationActivity::class.java))
        }

        /** A tap on a conversation row: opens it, or picks it in select mode. */
        @JvmStatic
        fun onViewClick(fragment: ConversationListFragment, view: View) {
            val holder = fragment.recyclerManager.recyclerView?.findContainingViewHolder(view) ?: return
            val conversation = fragment.adapter?.getConversation(holder.bindingAdapterPosition) ?: return
            val multiHelper = fragment.adapter?.multiHelper
            if (multiHelper != null && multiHelper.isSelecting) {
                multiHelper.onConversationTapped(conversation)
            } else {
                fragment.openConversation(conversation)
            }
        }

        @JvmStatic
        fun onFunctionItemClick(fragment: ConversationListFragment, model: MultipleFunctionModel, position: Int, view: View) {
            fragment.adapter?.multiHelper?.onFunctionClick(model)
        }
    }
}
