/*
 * A full-screen dialog. onCreateView posts a task that reaches loadContacts through runPostedTask.
 * loadContacts reads device contacts on an IO coroutine, keeps those with a number, turns each
 * into a Conversation row, then builds the adapter on the main thread. Close and Done share one
 * listener, and onViewClick tells them apart by view id. addChecked writes each checked number to
 * the blacklist or the private box, by selectType, and marks any existing conversation with that
 * number. It then calls the listener and closes on the main thread.
 */
package xyz.fenvaria.messenger.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.activity.g_2
import app.listeners.ClickDispatchListener
import app.util.CommonUtils
import com.welvelix.common.ui.dialog.ThinkDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.adapter.ContactSelectAdapter
import xyz.fenvaria.messenger.model.SelectType
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Blacklist
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.data.model.Private
import xyz.fenvaria.messenger.shared.util.ContactUtils

/**
 * Picks device contacts to add to the private box or to the blacklist: each row has a check box;
 * Done adds the checked ones and tells the listener.
 */
class NewContactListFragment : ThinkDialogFragment() {

    /**
     * A fun interface, so callers can pass a lambda to setListener.
     */
    fun interface OnContactAddedListener {
        fun onContactAdded()
    }

    /**
     * Held only in this field, not in the arguments. After the dialog is recreated it is null, and
     * the callback is skipped.
     */
    private var listener: OnContactAddedListener? = null
    private var listView: RecyclerView? = null
    private var emptyView: View? = null
    private var adapter: ContactSelectAdapter? = null

    /**
     * With no arguments or no key the picker adds to the private box.
     */
    private val selectType: SelectType
        get() = SelectType.valueOf(arguments?.getString(KEY_SELECT_TYPE) ?: SelectType.Private.name)

    fun setListener(listener: OnContactAddedListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_new_contact_list, container, false)
        listView = root.findViewById(R.id.rv_new_contact_list)
        listView!!.layoutManager = LinearLayoutManager(root.context)
        emptyView = root.findViewById(R.id.empty_view)
        // Kind 18 of the click listener routes to onViewClick.
        root.findViewById<View>(R.id.iv_new_contact_close).setOnClickListener(ClickDispatchListener(this, 18))
        root.findViewById<View>(R.id.tv_new_contact_done).setOnClickListener(ClickDispatchListener(this, 18))
        // The default kind of the posted runnable routes to runPostedTask, once the view is laid out.
        Handler(Looper.getMainLooper()).post(g_2(this, 29))
        return root
    }

    private fun loadContacts() {
        val ctx = context ?: return
        lifecycleScope.launch(Dispatchers.IO) {
            // Contacts without a number are dropped, since each add is keyed on the number.
            val list = ContactUtils.queryContacts(ctx, DataSource).filter { !it.phoneNumber.isNullOrEmpty() }
                .map { contact ->
                    Conversation().apply {
                        // A contact with no name is titled by its number.
                        title = contact.name ?: contact.phoneNumber
                        phoneNumbers = contact.phoneNumber
                        colors = contact.colors
                        isFromContact = true
                    }
                }
            withContext(Dispatchers.Main) {
                adapter = ContactSelectAdapter(list)
                listView?.adapter = adapter
                emptyView?.isVisible = list.isEmpty()
            }
        }
    }

    private fun addChecked() {
        val activity = activity ?: return
        // Before the contacts have loaded there is no adapter, so Done does nothing. With nothing
        // checked, the loop runs zero times, but the listener still fires and the dialog closes.
        val picked = adapter?.conversations?.filter { it.isChecked } ?: return
        // The type is read on the main thread before the coroutine starts.
        val type = selectType
        lifecycleScope.launch(Dispatchers.IO) {
            for (contact in picked) {
                // Rows without a number are skipped; after the filter in loadContacts every row
                // has one.
                val number = contact.phoneNumbers ?: continue
                if (type == SelectType.Blacklist) {
                    val blacklist = Blacklist()
                    blacklist.phoneNumber = number
                    DataSource.insertBlacklist(activity, blacklist)
                } else {
                    val private = Private()
                    private.phoneNumber = number
                    CommonUtils.addPrivate(activity, private)
                }
                // A conversation with the contact moves along, as with a typed number.
                val conversation = DataSource.findConversationId(activity, number)
                    ?.let { DataSource.getConversation(activity, it) } ?: continue
                // Only the flag for the chosen type is set; the other flag is left as it was.
                if (type == SelectType.Blacklist) conversation.blocked = true else conversation.isPrivate = true
                DataSource.updateConversationSettings(activity, conversation)
            }
            // The listener is told once after all rows are written, not once per row.
            withContext(Dispatchers.Main) {
                listener?.onContactAdded()
                dismissAllowingStateLoss()
            }
        }
    }

    companion object {
        private const val KEY_SELECT_TYPE = "select_type"

        @JvmStatic
        fun newInstance(selectType: SelectType = SelectType.Private): NewContactListFragment {
            return NewContactListFragment().apply {
                arguments = Bundle().apply { putString(KEY_SELECT_TYPE, selectType.name) }
            }
        }

        /** Close drops the picker, Done adds the checked contacts. */
        @JvmStatic
        fun onViewClick(fragment: NewContactListFragment, view: View) {
            // Any view other than Done, which here is the close icon, just dismisses.
            when (view.id) {
                R.id.tv_new_contact_done -> fragment.addChecked()
                else -> fragment.dismissAllowingStateLoss()
            }
        }

        @JvmStatic
        fun runPostedTask(fragment: NewContactListFragment) {
            fragment.loadContacts()
        }
    }
}
