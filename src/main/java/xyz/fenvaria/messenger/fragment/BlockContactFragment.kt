/*
 * Shows the blacklisted phone numbers and lets the user add or remove them. Adding starts from a
 * type dialog and branches to typing a number, picking a conversation, or picking a contact. Each
 * add or remove path ends by calling loadBlacklists, which reads on the IO dispatcher and refills
 * the shared list on the main thread. onResume triggers a load only until the first one finishes.
 * The adapter reports taps through onClick with a position into that same list.
 */
package xyz.fenvaria.messenger.fragment

import app.listeners.ClickDispatchListener
import analytics.Analytics
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.adapter.BlacklistAdapter
import xyz.fenvaria.messenger.dialog.InputNumberDialog
import xyz.fenvaria.messenger.dialog.PrivateSelectDialog
import xyz.fenvaria.messenger.model.PattenModel
import xyz.fenvaria.messenger.model.SelectType
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Blacklist
import xyz.fenvaria.messenger.shared.util.PhoneNumbersUtils
import xyz.fenvaria.messenger.shared.util.listener.ListClickedListener

class BlockContactFragment : Fragment(), ListClickedListener {

    /**
     * The same instance is handed to every BlacklistAdapter, so it is only cleared and refilled in
     * place, never replaced, and only on the main thread.
     */
    private val blockContactList = ArrayList<Blacklist>()

    private var rootView: View? = null

    /**
     * Empty view when no contact
     */
    private var blockEmptyView: View? = null

    /**
     * Contact list view
     */
    private var rvBlockContactView: RecyclerView? = null

    /**
     * Add View
     */
    private var blockAddButton: View? = null

    /**
     * Set at the end of the first load, so onResume stops reloading after that and later changes
     * depend on the explicit loadBlacklists calls.
     */
    private var isLoadData = false

    /**
     * ViewModels built by this fragment's default factory receive empty extras instead of ones
     * carrying its arguments.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Not attached here; the container attaches the returned view.
        rootView = inflater.inflate(R.layout.fragment_block_contact, container, false)
        initView()
        return rootView
    }

    override fun onResume() {
        super.onResume()
        if (!isLoadData) {
            loadBlacklists()
        }
    }

    private fun initView() {
        blockEmptyView = rootView?.findViewById(R.id.empty_view)
        rvBlockContactView = rootView?.findViewById(R.id.rv_block_contact_container)
        rvBlockContactView?.layoutManager = LinearLayoutManager(rootView?.context, LinearLayoutManager.VERTICAL, false)

        // This control calls addBlacklist directly, while the second add control goes through
        // ClickDispatchListener; only the second is hidden by setEmptyView.
        rootView?.findViewById<View>(R.id.ll_add_container)?.setOnClickListener {
            onAddContainerClick(it)
        }

        blockAddButton = rootView?.findViewById(R.id.ll_block_contact_add_container)
        blockAddButton?.setOnClickListener(ClickDispatchListener(this, 17))
    }

    private fun onAddContainerClick(view: View) {
        addBlacklist()
    }

    companion object {
        /** The add button above the list opens the choice of how to add. */
        @JvmStatic
        fun onAddButtonClick(fragment: BlockContactFragment, view: View) {
            fragment.addBlacklist()
        }
    }

    /**
     * A dialog will be popped up to allow you to choose what type of
     * contact you need to add to the blacklist.
     */
    private fun addBlacklist() {
        val dialog = PrivateSelectDialog.newInstance(PrivateSelectDialog.ViewType.Blacklist)
        // A null or unhandled choice falls through to the empty else branch, so nothing happens.
        dialog.setListener { model ->
            onBlacklistTypeChosen(model)
        }
        dialog.showSafely(activity, "PrivateSelectDialog")
    }

    /**
     * When you choose the type, you will jump to the corresponding interface
     * operation
     */
    private fun onBlacklistTypeChosen(model: PattenModel?) {
        val dataSource = DataSource
        when (model) {
            PattenModel.Number -> {
                val numberDialog = InputNumberDialog.getInstance(InputNumberDialog.InputType.Blacklist_Contact)
                // The insert runs on whatever thread invokes this listener, before the reload; if
                // the fragment is detached the insert is skipped but the reload is still launched.
                numberDialog.addListener { number: String ->
                    val blacklist = Blacklist()
                    blacklist.phoneNumber = number
                    activity?.let {
                        dataSource.insertBlacklist(it, blacklist)
                    }
                    loadBlacklists()
                }
                numberDialog.showSafely(activity, "InputNumberDialog")
            }
            PattenModel.Conversation -> {
                val fragment = BlacklistConversationFragment.newInstance("blacklist_number")
                val selectConversationFragment = SelectConversationFragment(fragment)
                selectConversationFragment.setListener(AddBlacklistListener(this))
                val transaction = parentFragmentManager.beginTransaction()
                // Animations must be set before add to apply to it; the picker is added over this
                // fragment in fcv_block_container rather than replacing it.
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                transaction.add(
                    R.id.fcv_block_container,
                    selectConversationFragment,
                    "SelectConversationFragment"
                )
                transaction.commit()

            }
            PattenModel.Contact -> {
                val contactListFragment = NewContactListFragment.newInstance(SelectType.Blacklist)
                // Whenever the contact picker fires its listener, the list is read again.
                contactListFragment.setListener {
                    loadBlacklists()
                }
                contactListFragment.showSafely(activity, "ContactListFragment")
            }
            else -> {}
        }
    }

    internal fun loadBlacklists() {
        // The list is read off the main thread; it is cleared and refilled, and the adapter
        // attached, on the main thread afterwards.
        lifecycleScope.launch(Dispatchers.IO) {
            // If the fragment is detached, list is null, loaded becomes empty and the empty view
            // is shown.
            val list = activity?.let {
                DataSource.getBlacklistsAsList(it)
            }
            // Entries without a phone number (keywords share the table) are left out of the list.
            val loaded = list?.filter { !it.phoneNumber.isNullOrEmpty() } ?: emptyList()

            withContext(Dispatchers.Main) {
                blockContactList.clear()
                blockContactList.addAll(loaded)
                val isEmpty = blockContactList.isEmpty()
                setEmptyView(isEmpty)
                if (!isEmpty) {
                    // A new adapter is built on each non-empty load; when empty the previous
                    // adapter stays but the list view is hidden.
                    rvBlockContactView?.adapter =
                        BlacklistAdapter(blockContactList, this@BlockContactFragment)
                }
                isLoadData = true
            }
        }
    }

    override fun onClick(position: Int) {
        Analytics.getInstance().sendEvent("CLK_UnblockPrivateContacts", null)
        // position indexes blockContactList directly, so it must match the list the current
        // adapter was built from.
        val blacklist = blockContactList[position]
        val phoneNumber = blacklist.phoneNumber
        if (phoneNumber != null) {
            removePhoneNumber(blacklist.id, phoneNumber)
        }
    }

    private fun removePhoneNumber(id: Long, phoneNumber: String) {
        val removeText = getString(
            R.string.remove_blacklist,
            PhoneNumbersUtils.format(phoneNumber)
        )
        activity?.let {
            AlertDialog.Builder(it)
                .setMessage(removeText)
                .setPositiveButton(R.string.yes) { _: DialogInterface?, _: Int ->
                    val dataSource = DataSource
                    // The entry is deleted first; then a conversation with that number is looked
                    // up and unblocked, and if none is found only the entry is removed. Both calls
                    // run in the click handler.
                    dataSource.deleteBlacklist(it, id)

                    val conversationId = dataSource.findConversationId(it, phoneNumber)
                    if (conversationId != null) {
                        dataSource.unBlockConversation(it, conversationId)
                    }
                    loadBlacklists()
                }
                .setNegativeButton(R.string.no, null)
                .show()
        }
    }

    /**
     * For example, isEmpty true hides the list and the second add control and shows the empty
     * view; false does the reverse.
     */
    internal fun setEmptyView(isEmpty: Boolean) {
        rvBlockContactView?.visibility = if (isEmpty) View.GONE else View.VISIBLE
        blockEmptyView?.visibility = if (isEmpty) View.VISIBLE else View.GONE
        blockAddButton?.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }
}
