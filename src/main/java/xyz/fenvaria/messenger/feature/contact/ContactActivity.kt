/*
 * Shows the user's contacts in a list, filters them through a search field and opens a
 * conversation for the contact that is tapped. onCreate builds the views and adapter in initView,
 * then initData registers the result launcher and loads every contact. Each contact load, search
 * and sync runs on the IO dispatcher in lifecycleScope. Results go back to the main thread through
 * updateContactList, which shows either the list or a placeholder. The two Job fields let a new
 * search or sync cancel the one still running, and clearing the search text reloads the full list
 * through the TextWatcher.
 */
package xyz.fenvaria.messenger.feature.contact

import android.view.View
import app.ads.debug.DispatchClickListener
import app.ui.actions.ActionClickListener
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher

import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.blankj.utilcode.util.KeyboardUtils
import com.bumptech.glide.Glide

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.BaseAppActivity
import xyz.fenvaria.messenger.activity.compose.CreateConversationActivity
import xyz.fenvaria.messenger.adapter.ContactModuleAdapter
import xyz.fenvaria.messenger.databinding.ActivityContactBinding
import xyz.fenvaria.messenger.model.SelectType
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.MimeType
import xyz.fenvaria.messenger.shared.data.model.Contact
import xyz.fenvaria.messenger.shared.data.model.Message
import xyz.fenvaria.messenger.shared.util.ContactUtils
import xyz.fenvaria.messenger.shared.util.KeyBoardUtils
import xyz.fenvaria.messenger.shared.util.TimeUtils

class ContactActivity : BaseAppActivity() {

    /**
     * Inflated on first access, which is setContentView in onCreate, so every later use of
     * mBinding works on the same view tree that is on screen.
     */
    private val mBinding: ActivityContactBinding by lazy {
        ActivityContactBinding.inflate(layoutInflater)
    }

    /**
     * Stays null until initData runs, and launchAddContact uses a safe call, so launching before
     * registration does nothing.
     */
    private var mStartAddContactLauncher: ActivityResultLauncher<Intent>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(mBinding.root)

        // initView must run first: updateContactList casts rvContact.adapter with a hard cast, and
        // initView sets that adapter before initData starts the first load.
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        mSearchContactJob?.cancel()
    }

    private fun initData() {
        // AndroidX requires registerForActivityResult before the activity reaches STARTED, and
        // calling it from onCreate meets that rule.
        mStartAddContactLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleAddContactResult(it)
        }
        queryAllContacts()
    }

    private fun initView() {

        mBinding.ivContactBack.setOnClickListener {
            closeActivity()
        }

        mBinding.ivContactAdd.setOnClickListener(ActionClickListener(this, 21))

        mBinding.llContactSearch.setOnClickListener {
            showSearchInput()
        }

        mBinding.etContactSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Cancelling the pending search keeps a late search result from overwriting the
                // full list that queryAllContacts posts.
                if (s.isNullOrEmpty()) {
                    mSearchContactJob?.cancel()
                    queryAllContacts()
                } else {
                    // The key is trimmed, so "  ab " searches "ab", while text of only spaces is
                    // not empty and searches with an empty key.
                    search(s.trim().toString())
                }
            }

        })

        mBinding.ivContactSearchClear.setOnClickListener(DispatchClickListener(mBinding, 24))

        mBinding.rvContact.layoutManager = LinearLayoutManager(this,
            LinearLayoutManager.VERTICAL, false)
        (mBinding.rvContact.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        mBinding.rvContact.adapter = ContactModuleAdapter(this, SelectType.Other,
            object : ContactModuleAdapter.ContactModuleListener {
                override fun onClickAvatar(contact: Contact) {
                    // A contact with no phone number is looked up with the literal "unknown"
                    // instead.
                    val contactId = ContactUtils.findContactId(contact.phoneNumber ?: "unknown", this@ContactActivity)
                    ContactUtils.openContactDetails(this@ContactActivity, contactId)
                }

                override fun onClickContact(contact: Contact, position: Int) {
                    // A contact with no phone number ignores the tap.
                    val phoneNumber = contact.phoneNumber ?: return
                    lifecycleScope.launch(Dispatchers.IO) {
                        var conversation = DataSource.getConversationByPhoneNumber(
                            this@ContactActivity, phoneNumber)

                        // If no conversation exists for the number, an info message is inserted,
                        // and the value insertMessage returns is used as the conversation id.
                        var conversationId = conversation?.id ?: run {
                            val message = Message().apply {
                                // info message shown in an empty conversation
                                type = 5
                                data = getString(R.string.no_messages_with_contact)
                                timestamp = TimeUtils.now
                                mimeType = MimeType.TEXT_PLAIN
                                read = true
                                seen = true
                                sentDeviceId = -1L
                            }
                            DataSource.insertMessage(message, phoneNumber, this@ContactActivity)
                        }

                        // The next screen is started on the main thread once the IO lookup or
                        // insert has finished.
                        withContext(Dispatchers.Main) {
                            CreateConversationActivity.startWithConversation(this@ContactActivity, conversationId)
                        }
                    }
                }
            })
    }

    private var mSearchContactJob: Job? = null

    private fun showSearchInput() {
        mBinding.llContactSearch.isVisible = false
        mBinding.llContactSearchInput.isVisible = true
        // The keyboard request is posted 100 ms after the input row is made visible, instead of in
        // the same frame as the visibility switch.
        Handler(Looper.getMainLooper()).postDelayed({
            focusSearchInput()
        }, 100)
    }

    private fun focusSearchInput() {
        KeyboardUtils.showSoftInput(mBinding.etContactSearch)
    }

    private fun hideSearchInput() {
        // onViewClicked empties the search text, which fires afterTextChanged with empty text and
        // reloads the full contact list.
        onViewClicked(mBinding, mBinding.ivContactSearchClear)
    }

    private fun closeActivity() {
        finish()
    }

    /**
     * ACTION_INSERT with the Contacts content type opens the system contact editor, and its result
     * comes back through mStartAddContactLauncher to handleAddContactResult.
     */
    private fun launchAddContact() {
        val intent = Intent(Intent.ACTION_INSERT)
            .apply {
                type = ContactsContract.Contacts.CONTENT_TYPE
            }
        mStartAddContactLauncher?.launch(intent)
    }

    /**
     * Holds the running contact sync, so a second result cancels the first sync before starting
     * another.
     */
    private var mSyncContactJob: Job? = null

    private fun handleAddContactResult(result: ActivityResult) {
        mSyncContactJob?.cancel()
        mSyncContactJob = lifecycleScope.launch(Dispatchers.IO) {
            val contactList = ContactUtils.queryContacts(this@ContactActivity, DataSource).toMutableList()
            // An empty device query leaves the stored contacts untouched. Otherwise contact groups
            // are converted to Contact, appended, and the stored set is replaced by deleting
            // everything and inserting the merged list.
            if (contactList.isNotEmpty()) {
                val contactGroupList = ContactUtils.queryContactGroups(this@ContactActivity).map {
                    it.toContact()
                }
                contactList.addAll(contactGroupList)
                DataSource.deleteAllContacts(this@ContactActivity)
                DataSource.insertContacts(this@ContactActivity, contactList, null)
            }
            // Each stored conversation's phone numbers are checked against the freshly read list,
            // which may be empty if the device query returned nothing.
            val conversationList = DataSource.getAllConversationsAsList(this@ContactActivity)
            conversationList.forEach { conversation ->
                ContactUtils.optFindContactFlag(conversation.phoneNumbers, contactList)
            }
        }
        // The list reload is launched in its own coroutine, without waiting for the sync job to
        // finish.
        queryAllContacts()
    }

    private fun search(key: String) {
        mSearchContactJob?.cancel()
        mSearchContactJob = lifecycleScope.launch(Dispatchers.IO) {
            // This is a debounce: each keystroke cancels the previous job while it is in this
            // delay. Typing "a" then "ab" within 200 ms queries only "ab".
            delay(200)
            val contactList = DataSource.searchContactAsList(this@ContactActivity, key)
            withContext(Dispatchers.Main) {
                // Passing false picks the search-style placeholder when nothing matches.
                updateContactList(contactList, false)
            }
        }
    }

    private fun queryAllContacts() {
        lifecycleScope.launch(Dispatchers.IO) {
            val contactList = ContactUtils.queryContacts(this@ContactActivity, DataSource).toMutableList()
            val privateList = DataSource.getPrivateAsList(this@ContactActivity)
            // Contacts whose number appears in the private list are dropped. For example, contacts
            // 111 and 222 with 222 private show only 111.
            if (privateList.isNotEmpty()) {
                val privatePhoneNumberSet = privateList.map { it.phoneNumber }.toSet()
                contactList.removeAll { privatePhoneNumberSet.contains(it.phoneNumber) }
            }
            withContext(Dispatchers.Main) {
                updateContactList(contactList, true)
            }
        }
    }

    /**
     * The adapter always receives a new mutable copy, even when the list is empty, so the previous
     * rows are replaced either way.
     */
    fun updateContactList(contactList: List<Contact>, isAllContacts: Boolean) {
        if (contactList.isEmpty()) {
            // show placeholder
            Glide.with(this)
                .load(if (isAllContacts) R.drawable.ic_empty_contact else R.drawable.ic_empty_search)
                .into(mBinding.ivContactPlaceholder)

            mBinding.tvContactPlaceholder.setText(if (isAllContacts) R.string.empty_conversation_tip_no_contact else R.string.empty_conversation_tip_search)
        }
        // Exactly one of the placeholder and the list is visible at a time.
        mBinding.llContactSearchPlaceholder.isVisible = contactList.isEmpty()
        mBinding.rvContact.isVisible = contactList.isNotEmpty()
        (mBinding.rvContact.adapter as ContactModuleAdapter).setContactList(contactList.toMutableList())
    }


    companion object {
        /** The clear button of the search input: clears and hides the input. */
        @JvmStatic
        fun onViewClicked(binding: ActivityContactBinding, view: View) {
            // Emptying the text triggers the activity's TextWatcher, which cancels any pending
            // search and reloads all contacts.
            binding.etContactSearch.setText("")
            KeyBoardUtils.hideKeyboard(binding.etContactSearch)
            // This swaps back from the input row to the collapsed search row, reversing what
            // showSearchInput did.
            binding.llContactSearch.isVisible = true
            binding.llContactSearchInput.isVisible = false
        }

        /** The new-contact screen has closed: the contacts are synced and listed again. */
        @JvmStatic
        fun handleAddContactResult(activity: ContactActivity, result: ActivityResult) {
            activity.handleAddContactResult(result)
        }

        /** The add button opens the system's new-contact screen. */
        @JvmStatic
        fun onAddContact(activity: ContactActivity, view: View) {
            activity.launchAddContact()
        }

        /**
         * Starts the screen with a plain explicit intent and no extra flags or data.
         */
        @JvmStatic
        fun start (context: Context) {
            val intent = Intent(context, ContactActivity::class.java)
            context.startActivity(intent)
        }
    }
}
