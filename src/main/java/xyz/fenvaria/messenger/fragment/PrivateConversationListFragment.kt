/*
 * Lists the user's private conversations on top of the shared conversation list base, which
 * supplies rootView, recyclerManager and the adapter. The view is inflated and wired in initView,
 * which also registers with EventBus, and the list is reloaded on every start. After each reload
 * the fragment picks one of two empty states, depending on whether any private entries exist at
 * all. The add button opens a selection dialog with three paths: existing conversation, contact or
 * typed number. Each path ends by reloading the list and asking the hosting PrivateActivity to
 * show its set-password dialog, so this fragment must live inside a PrivateActivity.
 */
package xyz.fenvaria.messenger.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.util.CommonUtils

import analytics.Analytics

import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.PrivateActivity
import xyz.fenvaria.messenger.dialog.InputNumberDialog
import xyz.fenvaria.messenger.dialog.PrivateSelectDialog
import xyz.fenvaria.messenger.fragment.conversation.ConversationListFragment
import xyz.fenvaria.messenger.model.PattenModel
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.event.DeleteConversationEvent
import xyz.fenvaria.messenger.shared.data.model.Private
import xyz.fenvaria.messenger.shared.util.PrivateUtils
import xyz.fenvaria.messenger.utils.ToastUtils

class PrivateConversationListFragment : ConversationListFragment() {
    private var addBtn: View? = null
    /**
     * Shown instead of the base empty view when the list is empty but private entries already
     * exist.
     */
    internal var noButtonEmptyView: View? = null

    /**
     * Returning empty extras means view models built by the default factory get nothing from this
     * fragment, such as its arguments.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    override fun noConversationsText(): String {
        return getString(R.string.no_private_messages_description)
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        // rootView must be assigned before initView, because initView looks up the recycler views
        // through the field rather than its parameter.
        rootView = layoutInflater.inflate(R.layout.fragment_private_conversations, viewGroup, false)
        initView(rootView!!)
        return rootView
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteConversationEvent(deleteConversationEvent: DeleteConversationEvent) {
        // Runs on the main thread because it may change view visibility after a conversation is
        // deleted elsewhere.
        recyclerManager!!.checkEmptyViewDisplay()
    }

    override fun onPause() {
        super.onPause()
        // activity is null once the fragment is detached, so the flag is only cleared while
        // attached.
        val activity = activity
        if (activity != null) {
            val window = activity.window
            // 8192 is WindowManager.LayoutParams.FLAG_SECURE
            window?.clearFlags(8192)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // Reloading on every start picks up private entries added or removed while this screen was
        // hidden.
        recyclerManager!!.loadConversations()
    }

    override fun onUpdateEmptyViewStatus() {
        super.onUpdateEmptyViewStatus()
        val ctx = context
        if (ctx == null) {
            return
        }
        // The private list is read off the main thread and only views are touched back on Main.
        // For example, an empty adapter with two private entries shows noButtonEmptyView; an empty
        // adapter with none shows the base empty view; any listed conversation hides both.
        lifecycleScope.launch(Dispatchers.IO) {
            val hasPrivate = !DataSource.getPrivateAsList(ctx).isEmpty()
            val conversations = adapter?.conversations
            val conversationsNullOrEmpty = (conversations == null || conversations.isEmpty())
            withContext(Dispatchers.Main) {
                if (conversationsNullOrEmpty) {
                    if (hasPrivate) {
                        noButtonEmptyView?.visibility = View.VISIBLE
                        recyclerManager.empty.visibility = View.GONE
                    } else {
                        noButtonEmptyView?.visibility = View.GONE
                        recyclerManager.empty.visibility = View.VISIBLE
                    }
                } else {
                    noButtonEmptyView?.visibility = View.GONE
                    recyclerManager.empty.visibility = View.GONE
                }
            }
        }
    }

    private fun initView(rootView: View) {
        // Registered here (in place of the base's onCreateView) and unregistered in the base's
        // onDestroyView. EventBus throws if the same subscriber registers twice, so the two must
        // stay paired per view.
        EventBus.getDefault().register(this)
        recyclerManager!!.setupViews()
        noButtonEmptyView = rootView.findViewById(R.id.rl_private_empty_view)
        addBtn = rootView.findViewById(R.id.ll_add_container)
        // Tints the add button with the current main colour when the view is built, so later theme
        // changes need a new view.
        addBtn!!.setBackgroundColor(Settings.mainColorSet.color)
        addBtn!!.setOnClickListener {
            onAddBtnClicked(it)
        }
        // this.rootView is the same view as the parameter, because onCreateView assigns it before
        // calling initView.
        mFunRecyclerView = this.rootView?.findViewById(R.id.rv_fun_list)
        recyclerContainer = this.rootView?.findViewById(R.id.recycler_container)
        recyclerManager.isTabNeedVisibility(false)
        initFunRecyclerView()
    }

    private fun onAddBtnClicked(view: View) {
        addPrivate()
        Analytics.getInstance().sendEvent("CLK_AddPrivateMessages", null)
    }

    @SuppressLint("UseRequireInsteadOfGet")
    fun addPrivate() {
        // The listener receives the user's choice as a PattenModel, and onPattenModelChosen routes
        // it.
        val privateSelectDialog = PrivateSelectDialog.newInstance(PrivateSelectDialog.ViewType.Private)
        privateSelectDialog.setListener { pattenModel ->
            onPattenModelChosen(pattenModel)
        }
        privateSelectDialog.showSafely(activity, "PrivateSelectDialog")
        Analytics.getInstance().sendEvent("ACT_ShowAddPrivateContacts", null)
    }

    private fun onPattenModelChosen(pattenModel: PattenModel?) {
        // A null or unlisted choice falls to the empty else branch and does nothing.
        when (pattenModel) {
            PattenModel.Conversation -> {
                // Finds this fragment instance through its manager tag. If it was added under
                // another tag, the conversation path silently does nothing.
                val selectConversationFragment = activity!!.supportFragmentManager.findFragmentByTag("PrivateConversationListFragment")
                if (selectConversationFragment == null) return

                // Once selection finishes, the listener reloads the list and then asks the
                // activity for the password dialog, in that order.
                val fragment = SelectConversationFragment(selectConversationFragment as PrivateConversationListFragment)
                fragment.setListener(object : SelectConversationFragment.SelectConversationDoneListener {
                    override fun onSelectConversationDone() {
                        recyclerManager.loadConversations()
                        (activity as PrivateActivity).showSetPasswordDialog()
                    }

                })

                // add, not replace, keeps this fragment underneath, so closing the selection
                // screen returns here with state intact.
                val transaction = activity!!.supportFragmentManager.beginTransaction()
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                transaction.add(R.id.container, fragment, "SelectConversationFragment")
                transaction.commit()
            }
            PattenModel.Contact -> {
                val newContactListFragment = NewContactListFragment.newInstance()
                newContactListFragment.setListener {
                    recyclerManager.loadConversations()
                    (activity as PrivateActivity).showSetPasswordDialog()
                }
                newContactListFragment.showSafely(activity, NewContactListFragment::class.simpleName)
            }
            PattenModel.Number -> {
                val dialog = InputNumberDialog.getInstance(InputNumberDialog.InputType.Private)
                // getInstance returns a nullable dialog, and this path assumes it is always
                // present.
                dialog!!.addListener {
                    addPrivateFromNumber(it)
                }
                dialog.showSafely(activity, InputNumberDialog::class.simpleName)
            }
            else -> {}
        }
    }

    private fun addPrivateFromNumber(number: String?) {
        // A number already stored as private shows a toast, logs the failure reason
        // "already_added" and stops without changing anything.
        if (PrivateUtils.isPrivateNumber(rootView!!.context, number!!)) {
            ToastUtils.makeToast(rootView!!.context, rootView!!.context.getString(R.string.already_private_contact))
            Analytics.getInstance().sendEvent("ACT_FailToAddPrivateContact", hashMapOf("reason" to "already_added"))
            return
        }
        // Saves a new Private holding only the number, before any conversation lookup.
        val priv = Private()
        priv.phoneNumber = number
        CommonUtils.addPrivate(activity!!, priv)
        Analytics.getInstance().sendEvent("ACT_SuccessAddPrivateContact", hashMapOf("source" to "phoneNumber"))

        // If a conversation with this number exists, it is flagged private and saved, logging a
        // second success event. Otherwise only a toast confirms the contact was added, and a later
        // conversation with that number is not marked here.
        val conversationId = DataSource.findConversationId(context!!, number)
        if (conversationId != null) {
            val conversation = DataSource.getConversation(context!!, conversationId)!!
            conversation.isPrivate = true
            DataSource.updateConversationSettings(context!!,conversation)
            Analytics.getInstance().sendEvent("ACT_SuccessAddPrivateConversation", hashMapOf("source" to "phoneNumber"))
        } else {
            ToastUtils.makeToast(context!!, context!!.getString(R.string.success_add_private_contact))
        }
        // Both outcomes reload the list and then request the password dialog, the same ending as
        // the conversation and contact paths.
        recyclerManager!!.loadConversations()
        (activity as PrivateActivity).showSetPasswordDialog()
    }
}
