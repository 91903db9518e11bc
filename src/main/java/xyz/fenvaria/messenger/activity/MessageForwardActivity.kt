/*
 * Lets the user pick a conversation or contact to forward a message to, then stores and sends that
 * message to the chosen recipients. The message text or URI and its MIME type are read from intent
 * extras in onCreate. A two-page ViewPager2 with two tab headers switches between the lists, and
 * forwardClicked opens a confirmation dialog whose click stores the choice in forwardConversation.
 * requestPermissionThenSend then checks the default-SMS-app state and the main permissions,
 * handing off to onActivityResult or onRequestPermissionsResult when it must ask. Sending is
 * posted to a Handler after Settings.delayedSendingTimeout, and sendMessage writes the message and
 * finishes the activity.
 */
package xyz.fenvaria.messenger.activity

import app.click.ViewClickRouter
import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Telephony
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import base.DialogHelper
import com.facebook.internal.e_2
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.adapter.ForwardAdapter
import xyz.fenvaria.messenger.api.implementation.Account
import xyz.fenvaria.messenger.dialog.ForwardSendDialog
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.MimeType
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.data.model.Message
import xyz.fenvaria.messenger.shared.util.ActivityUtils
import xyz.fenvaria.messenger.shared.util.AudioWrapper
import xyz.fenvaria.messenger.shared.util.DualSimUtils
import xyz.fenvaria.messenger.shared.util.PermissionsUtils
import xyz.fenvaria.messenger.shared.util.SendUtils
import xyz.fenvaria.messenger.shared.util.TimeUtils
import xyz.fenvaria.messenger.shared.util.listener.MessageForwardClickedListener
import xyz.fenvaria.messenger.utils.ToastUtils

/**
 * Implements MessageForwardClickedListener, and ForwardAdapter is built with this activity;
 * forwardClicked is the listener callback that opens the send dialog.
 */
class MessageForwardActivity : DialogHelper(), MessageForwardClickedListener {
    /**
     * Message text for plain text, or for any other type a string that sendMessage turns into a
     * Uri with Uri.parse; null when the extra is missing.
     */
    private var forwardMessageData: String? = null
    /**
     * MIME type of the forwarded content: MimeType.TEXT_PLAIN takes the text path in sendMessage,
     * and any other non-empty value takes the media path.
     */
    private var forwardMessageType: String? = null
    /**
     * Recipient picked in the dialog; sendMessage replaces it with the stored conversation once an
     * id has been found or created.
     */
    var forwardConversation: Conversation? = null

    companion object {
        /** Sends the forwarded message once the permission or default-app screen has closed. */
        @JvmStatic
        fun sendForwardAfterActivityResult(activity: MessageForwardActivity) {
            activity.sendMessage()
            ToastUtils.makeToast(activity, activity.getString(R.string.forward_success))
        }

        /** The two tabs switch the page; the close icon leaves. */
        @JvmStatic
        fun onForwardViewClicked(activity: MessageForwardActivity, view: View) {
            when (view.id) {
                R.id.tab_forward_conversation -> {
                    activity.conversationSelected()
                    // Page 0 is the conversation list and page 1 the contact list; when the page
                    // actually changes, pageChangeCallback repaints the tabs a second time.
                    activity.vpForwardView.setCurrentItem(0, true)
                }
                R.id.tab_forward_contact -> {
                    activity.contactSelected()
                    activity.vpForwardView.setCurrentItem(1, true)
                }
                R.id.iv_forward_close -> activity.onClose()
            }
        }

        const val EXTRA_MESSAGE_FORWARD_DATA = "extra_message_forward_data"
        const val EXTRA_MESSAGE_FORWARD_TYPE = "extra_message_forward_type"
    }

    /**
     * These lazy lookups run on first use, so the views may only be touched after setContentView
     * in onCreate.
     */
    private val vpForwardView by lazy { findViewById<ViewPager2>(R.id.vp_forward) }
    /**
     * Created when the activity object is constructed and attached to the pager in setupView.
     */
    private val forwardAdapter = ForwardAdapter(this)

    private val tabForwardConversationContainer by lazy {
        findViewById<View>(
            R.id.tab_forward_conversation
        )
    }
    private val ivForwardConversationTabIcon by lazy { findViewById<ImageView>(R.id.iv_forward_conversation) }
    private val tvForwardConversationTabTitle by lazy { findViewById<TextView>(R.id.tv_forward_conversation) }
    private val tabForwardContactContainer by lazy { findViewById<View>(R.id.tab_forward_contact) }
    private val ivForwardContactTabIcon by lazy { findViewById<ImageView>(R.id.iv_forward_contact) }
    private val tvForwardContactTabTitle by lazy { findViewById<TextView>(R.id.tv_forward_contact) }

    /**
     * Keeps the tab headers in step with swipes: position 0 highlights the conversation tab, and
     * any other position highlights the contact tab.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            if (position == 0) {
                conversationSelected()
            } else {
                contactSelected()
            }
        }
    }

    /**
     * Stores the picked conversation before the permission check, because sendMessage may only run
     * after a later callback and reads the recipient from this field.
     */
    private val forwardSendDialogClickListener = object : ForwardSendDialog.ForwardSendDialogClickListener {
        override fun onForwardSendDialogClick(conversation: Conversation) {
            forwardConversation = conversation
            requestPermissionThenSend()
        }
    }

    /**
     * Highlights the contact tab with the theme's main color and greys the conversation tab; the
     * icons swap between able and unable drawables as well as being tinted.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun contactSelected() {
        tvForwardConversationTabTitle.setTextColor(getColor(R.color.tab_unselect_color))
        tvForwardContactTabTitle.setTextColor(Settings.mainColorSet.getColor())

        ivForwardConversationTabIcon.setImageDrawable(getDrawable(R.drawable.ic_private_conversation_unable))
        ivForwardConversationTabIcon.imageTintList =
            ColorStateList.valueOf(getColor(R.color.tab_unselect_color))
        ivForwardContactTabIcon.setImageDrawable(getDrawable(R.drawable.ic_private_contact_able))
        ivForwardContactTabIcon.imageTintList =
            ColorStateList.valueOf(Settings.mainColorSet.getColor())
    }

    /**
     * Mirror of contactSelected for the conversation tab.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun conversationSelected() {
        tvForwardConversationTabTitle.setTextColor(Settings.mainColorSet.getColor())
        tvForwardContactTabTitle.setTextColor(getColor(R.color.tab_unselect_color))

        ivForwardConversationTabIcon.setImageDrawable(getDrawable(R.drawable.ic_private_conversation_able))
        ivForwardConversationTabIcon.imageTintList =
            ColorStateList.valueOf(Settings.mainColorSet.getColor())
        ivForwardContactTabIcon.setImageDrawable(getDrawable(R.drawable.ic_private_contact_unable))
        ivForwardContactTabIcon.imageTintList =
            ColorStateList.valueOf(getColor(R.color.tab_unselect_color))
    }

    /**
     * Called once in onCreate; either field may end up null.
     */
    private fun parseIntent() {
        forwardMessageData = intent.getStringExtra(EXTRA_MESSAGE_FORWARD_DATA)
        forwardMessageType = intent.getStringExtra(EXTRA_MESSAGE_FORWARD_TYPE)
    }

    /**
     * The gates run in order. A primary account that is not the default SMS app launches the
     * switch and waits for onActivityResult. With no account, or a primary one, a true result from
     * checkRequestMainPermissions starts the main permission request and
     * onRequestPermissionsResult resumes from there. Only after both gates pass is sending
     * scheduled.
     */
    private fun requestPermissionThenSend() {
        if (Account.primary && !PermissionsUtils.isDefaultSmsApp(this)) {
            PermissionsUtils.setDefaultSmsApp(this)
            return
        }

        if (!Account.exists() || Account.primary) { // normal SMS mode or primary
            if (PermissionsUtils.checkRequestMainPermissions(this)) {
                PermissionsUtils.startMainPermissionRequest(this)
                return
            }
        }
        // Nothing is scheduled when there is no message data to forward.
        if (!forwardMessageData.isNullOrEmpty()) {
            Handler().postDelayed(androidx.activity.q_2(this, 26), Settings.delayedSendingTimeout) // delay to ensure the permission request is closed
        }
    }

    /**
     * Resolves the recipient to a stored conversation, writes and sends the outgoing message,
     * plays a ping and closes. When no conversation has been picked it does nothing and the
     * activity stays open.
     */
    private fun sendMessage() {
        if (forwardConversation != null) {
            // Looks the thread up by the picked conversation's phone numbers; null means none is
            // stored yet.
            var conversationId = DataSource.findConversationId(this, forwardConversation!!.phoneNumbers!!)
            if (conversationId == null) { // create new conversation if first a message to the contact

                // Placeholder row with id -1 and the no-messages text, marked read and seen,
                // inserted into the newly created conversation.
                val tmp = Message().apply {
                    id = -1L
                    type = 5
                    data = getString(R.string.no_messages_with_contact)
                    timestamp = TimeUtils.now
                    mimeType = MimeType.TEXT_PLAIN
                    read = true
                    seen = true
                    sentDeviceId = -1L
                }
                // No stored conversation matches these numbers yet, so one is created, opened by
                // the info message, and its id used from here on.
                conversationId = DataSource.createConversation(forwardConversation!!.phoneNumbers!!, this)
                DataSource.insertMessage(this, tmp, conversationId)
            } else {
                // An existing thread is taken out of the archive before the new message is added.
                DataSource.unarchiveConversation(this, conversationId)
            }
            // Reloaded from storage so that the id and SIM subscription used below come from the
            // saved row rather than from the object the dialog returned.
            forwardConversation = DataSource.getConversation(this, conversationId)!!
            val sendUtils = SendUtils(forwardConversation!!.simSubscriptionId)
                .setForceNoSignature(false)

            val message = Message()
            message.conversationId = forwardConversation!!.id
            message.type = 2
            message.read = true
            message.seen = true
            message.from = null
            message.color = null
            // A null subscription leaves simPhoneNumber null; otherwise the number for that SIM is
            // looked up.
            message.simPhoneNumber = forwardConversation!!.simSubscriptionId?.let {
                DualSimUtils.getPhoneNumberFromSimSubscription(it)
            }
            // With an account, its device id is stored as a Long; without one, -1 is stored, the
            // same value the placeholder uses.
            message.sentDeviceId = if (Account.exists()) Account.deviceId!!.toLong() else -1L
            // Text path: the message is stored and then sent on the calling thread with the text
            // as its body. This branch and the next are exclusive, since one needs TEXT_PLAIN and
            // the other any other type.
            if (!forwardMessageData.isNullOrEmpty() &&
                !forwardMessageType.isNullOrEmpty() &&
                forwardMessageType == MimeType.TEXT_PLAIN
            ) {
                message.timestamp = TimeUtils.now
                message.data = forwardMessageData
                message.mimeType = forwardMessageType

                DataSource.insertMessage(this, message, message.conversationId)
                sendUtils.send(this, forwardMessageData!!, forwardConversation!!.phoneNumbers!!)
            }
            if (!forwardMessageData.isNullOrEmpty() &&
                !forwardMessageType.isNullOrEmpty() &&
                forwardMessageType != MimeType.TEXT_PLAIN
            ) {
                message.timestamp = TimeUtils.now
                message.data = forwardMessageData
                message.mimeType = forwardMessageType

                // Media path: the row is inserted first, with the extra true argument, so its id
                // is known. Sending then runs on a new thread with an empty body and the data
                // parsed as a Uri, and if send returns a Uri, the stored message data is
                // overwritten with it.
                val messageId = DataSource.insertMessage(this, message, message.conversationId, true)
                Thread(Runnable {
                    val phoneNumbers = forwardConversation!!.phoneNumbers
                    val myUri = if (phoneNumbers != null) {
                        sendUtils.send(
                            this@MessageForwardActivity,
                            "",
                            phoneNumbers,
                            Uri.parse(forwardMessageData),
                            forwardMessageType
                        )
                    } else {
                        null
                    }

                    if (myUri != null) {
                        DataSource.updateMessageData(this@MessageForwardActivity, messageId, myUri.toString())
                    }
                }).start()
            }
            // The ping plays and the activity finishes straight away, while the media thread may
            // still be sending.
            val player = AudioWrapper(this, xyz.fenvaria.messenger.shared.R.raw.message_ping)
            player.play()

            finish()
        }
    }

    /**
     * Must run after setContentView, because the lazy views and findViewById need the inflated
     * layout.
     */
    private fun setupView() {
        vpForwardView.adapter = forwardAdapter

        tabForwardConversationContainer.setOnClickListener(ViewClickRouter(this, 13))
        tabForwardContactContainer.setOnClickListener(ViewClickRouter(this, 13))
        findViewById<View>(R.id.iv_forward_close).setOnClickListener(ViewClickRouter(this, 13))

        vpForwardView.registerOnPageChangeCallback(pageChangeCallback)
    }

    /**
     * Passes the picked conversation together with the forwarded data and type to the dialog; its
     * confirmation comes back through forwardSendDialogClickListener.
     */
    override fun forwardClicked(conversation: Conversation) {
        ForwardSendDialog.newInstance(conversation, forwardMessageData, forwardMessageType).apply {
            setForwardSendDialogClickListener(forwardSendDialogClickListener)
        }.showSafely(this, "ForwardSendDialog")
    }

    /**
     * Only the default-SMS request code is handled. If the system reports no default package (null
     * or blank), or this app is now the default, sending is scheduled. If another package is still
     * the default, a failure toast shows and nothing is sent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var success = true
        if (requestCode == PermissionsUtils.REQUEST_DEFAULT_SMS_APP) {
            // forwarding fails if another app stays the default SMS app
            val myPackage = Telephony.Sms.getDefaultSmsPackage(this)
            if (myPackage == null || myPackage.isBlank() || PermissionsUtils.isDefaultSmsApp(this)) {
                success = true // no default SMS app known, or this app is the default
            } else {
                success = false // cannot set default SMS app
            }
            if (success) {
                Handler().postDelayed(androidx.activity.q_2(this, 26), Settings.delayedSendingTimeout) // delay to ensure the permission request is closed
            } else {
                ToastUtils.makeToast(this, getString(R.string.forward_failed))
            }
        }
    }

    override fun onClose() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_forward)
        parseIntent()
        // The status bar is set to white unless isApplyTopBarWithPrimaryColor returns true and
        // Settings.needShowNavigationColor is also set.
        if (!e_2.g.callback.isApplyTopBarWithPrimaryColor() || !Settings.needShowNavigationColor) {
            ActivityUtils.setStatusBarColor(this, getColor(R.color.white))
        }
        setupView()
    }

    /**
     * Success follows the result of processPermissionRequest. On success, sending is scheduled
     * after the same delay used elsewhere; otherwise a failure toast shows. Any exception thrown
     * here is printed and swallowed, and the activity stays open.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        try {
            var success = false
            if (PermissionsUtils.processPermissionRequest(this, requestCode, permissions, grantResults)) {
                success = true
            }

            if (success) {
                Handler().postDelayed(androidx.activity.q_2(this, 26), Settings.delayedSendingTimeout) // delay to ensure the permission request is closed
            } else {
                ToastUtils.makeToast(this, getString(R.string.forward_failed))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
