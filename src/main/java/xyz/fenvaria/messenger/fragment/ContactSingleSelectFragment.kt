/*
 * Shows a full-screen, non-cancelable dialog that lets the user pick one recipient, either from
 * recent non-group conversations or from device contacts, and passes the choice to the listener
 * given at construction. onViewCreated wires the close button and the optional top-bar colouring,
 * then starts loadData. loadData reads recents, private entries and contacts on the IO dispatcher,
 * then switches to the main thread to fill two lists or show the empty view. Both adapters send
 * taps to onClicked, which notifies the listener and dismisses. onStart styles the dialog window
 * and installs this fragment as key listener, so Back closes the dialog the same way as the close
 * button.
 */
package xyz.fenvaria.messenger.fragment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.facebook.internal.e_2
import com.welvelix.message.common.model.MessageCoreConfig
import com.welvelix.common.ui.dialog.ThinkDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.PermissionUtils
import xyz.fenvaria.messenger.adapter.AttachContactAdapter
import xyz.fenvaria.messenger.databinding.FragmentSingleSelectBinding
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.util.ContactUtils
import xyz.fenvaria.messenger.shared.util.listener.ContactClickedListener
import xyz.fenvaria.messenger.shared.util.listener.ContactSingleClickedListener
import androidx.recyclerview.widget.LinearLayoutManager

// The listener defaults to null so the fragment can be re-created without arguments.
class ContactSingleSelectFragment(private val contactSingleListener: ContactSingleClickedListener? = null) :
    ThinkDialogFragment.ActivityDialogFragment<FragmentActivity>(), DialogInterface.OnKeyListener, ContactClickedListener {

    /**
     * Backing field for the view binding; onDestroyView sets it to null so the fragment does not
     * hold the old view tree.
     */
    private var mBinding: FragmentSingleSelectBinding? = null

    /**
     * Inflates on first access, so onCreateView and later calls share one instance until mBinding
     * is reset.
     */
    internal val binding: FragmentSingleSelectBinding get() {
        if (mBinding == null) {
            mBinding = FragmentSingleSelectBinding.inflate(layoutInflater)
        }
        return this.mBinding as FragmentSingleSelectBinding
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Outside taps and Back do not dismiss by default; Back is handled in onKey instead.
        setCancelable(false)
        initView()
        loadData()
    }

    private fun initView() {
        binding.ivSingleSelectContactClose.setOnClickListener {
            onCloseClicked()
        }
        // Tinting happens only when both the config callback flag and
        // Settings.needShowNavigationColor are set; the close icon and title then turn white,
        // since -1 is opaque white as an ARGB int.
        val config: MessageCoreConfig = e_2.g
        if (config.callback.isApplyTopBarWithPrimaryColor) {
            if (Settings.needShowNavigationColor) {
                // Skips the tinting if the fragment is no longer attached to an activity.
                val context: Context = activity ?: return
                val topBarBgPrimary: Int =
                    ContextCompat.getColor(context, xyz.fenvaria.messenger.R.color.top_bar_bg_primary)
                PermissionUtils.setStatusBarColor(requireActivity().window, topBarBgPrimary)
                binding.rlSingleSelectContactToolbar?.setBackgroundColor(topBarBgPrimary)
                binding.ivSingleSelectContactClose?.setColorFilter(-1)
                binding.tvSingleSelectContactTitle?.setTextColor(-1)
            }
        }
    }

    private fun loadData() {
        // Runs on the IO dispatcher in the fragment's lifecycle scope, so the job is cancelled
        // when the fragment is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            val context = context ?: return@launch
            // Group conversations are dropped, and the list is made mutable so private numbers can
            // be removed from it below.
            val conversationsWithoutGroup = DataSource.getRecentConversations(context, 3)
                .filterNot { it.isGroup }.toMutableList()
            val privateContacts =
                DataSource.getPrivateAsList(context)
            val contacts =
                ContactUtils.queryContacts(context, DataSource)
            val list: MutableList<Conversation> = mutableListOf()
            // Each contact becomes a Conversation flagged isFromContact, and the contacts are
            // ordered by name before mapping.
            val conversations = contacts.sortedBy { it.name }.mapTo(ArrayList()) { contact ->
                Conversation().apply {
                    title = contact.name
                    phoneNumbers = contact.phoneNumber
                    imageUri = contact.imageUri
                    colors = contact.colors
                    isFromContact = true
                }
            }
            list.addAll(conversations)

            // hide conversations whose number belongs to a private contact
            if (privateContacts.isNotEmpty()) {
                // A set gives a fast lookup for each row; the match is exact string equality on
                // phoneNumbers, so the same number written differently is not removed.
                val privatePhoneNumbers =
                    privateContacts.map { it.phoneNumber }.toSet()
                conversationsWithoutGroup.removeIf { privatePhoneNumbers.contains(it.phoneNumbers) }
                list.removeIf { privatePhoneNumbers.contains(it.phoneNumbers) }
            }

            withContext(Dispatchers.Main) {
                // The three checks decide independently. With no recents and no contacts, only the
                // empty view shows. With 2 recents and 0 contacts, the empty view is hidden, the
                // recent section is shown and the contact list is gone.
                if (conversationsWithoutGroup.isEmpty() && list.isEmpty()) {
                    binding.emptyView?.visibility = View.VISIBLE
                    setRecentContactVisible(false)
                    binding.rvSingleContactContainer.visibility = View.GONE
                }
                if (conversationsWithoutGroup.isNotEmpty()) {
                    binding.emptyView?.visibility = View.GONE
                    setRecentContactVisible(true)
                    binding.rvSingleRecentContactContainer.layoutManager =
                        LinearLayoutManager(context)
                    binding.rvSingleRecentContactContainer.adapter =
                        AttachContactAdapter(conversationsWithoutGroup) { onClicked(it) }
                } else {
                    setRecentContactVisible(false)
                }
                if (list.isNotEmpty()) {
                    binding.emptyView?.visibility = View.GONE
                    binding.rvSingleContactContainer.visibility = View.VISIBLE
                    binding.rvSingleContactContainer.layoutManager =
                        LinearLayoutManager(context)
                    binding.rvSingleContactContainer.adapter =
                        AttachContactAdapter(list) { onClicked(it) }
                } else {
                    binding.rvSingleContactContainer.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Header, list and divider always change together, so the recent section never shows only in
     * part.
     */
    internal fun setRecentContactVisible(isVisible: Boolean) {
        binding.tvSingleRecent?.visibility= if (isVisible) View.VISIBLE else View.GONE
        binding.rvSingleRecentContactContainer?.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.flDottedLine?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Both adapters call this. The listener is told before dismissal, and dismissAllowingStateLoss
     * lets the dialog close even after state has been saved.
     */
    override fun onClicked(conversation: Conversation) {
        contactSingleListener?.onClicked(conversation)
        dismissAllowingStateLoss()
    }

    /**
     * Number taps have no effect in this picker.
     */
    override fun numberClicked(search: String) {}

    private fun onCloseClicked() {
        dismissAllowingStateLoss()
    }

    override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Acts only on key-up, so one Back press closes the dialog once; returning true consumes
        // it, while other keys and key-down fall through.
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_UP) {
            onCloseClicked()
            return true
        }
        return false
    }

    override fun onStart() {
        super.onStart()
        // Window setup is done here because the dialog and its window exist by onStart.
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window == null) return

            dialog.setCancelable(false)
            dialog.setOnKeyListener(this)

            // Opaque system bars drawn by the window let the status bar colour set in initView
            // take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.setGravity(Gravity.BOTTOM)
            // Fills the whole screen at the bottom gravity with no dimming behind, so the dialog
            // looks like a full page.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            window.setDimAmount(0.0f)
        }
    }
}
