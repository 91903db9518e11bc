package xyz.fenvaria.messenger.activity.compose

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import app.ui.actions.ActionClickListener
import com.blankj.utilcode.util.ThreadUtils
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.main.MainIntentHandler
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.framework.MessageSharedManager
import xyz.fenvaria.messenger.fragment.message.send.SendMessageManager

/**
 * Writes a new message: the recipient number and the text; Send stores the message in the
 * recipient's conversation and sends it.
 */
class CreateConversationActivity : AppCompatActivity() {

    private lateinit var recipientView: EditText
    private lateinit var messageView: EditText
    private lateinit var contactsProvider: ComposeContactsProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_conversation)
        recipientView = findViewById(R.id.et_create_conversation_recipient)
        messageView = findViewById(R.id.et_create_conversation_message)
        contactsProvider = ComposeContactsProvider(this, recipientView, findViewById(R.id.lv_create_conversation_contacts))
        findViewById<View>(R.id.iv_create_conversation_back).setOnClickListener { finish() }
        // Kind 13 of the action listener routes to onMediaSelect (send).
        findViewById<View>(R.id.iv_create_conversation_send).setOnClickListener(ActionClickListener(this, 13))
    }

    private fun send() {
        val numbers = recipientView.text.toString().trim()
        val text = messageView.text.toString()
        if (numbers.isEmpty() || text.isBlank()) {
            return
        }
        // The send waits the delayed-sending time on a worker; the screen closes at once, as sharing's does.
        val context = applicationContext
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Long>() {
            override fun doInBackground() = SendMessageManager.sendTextMessage(context, numbers, text)

            override fun onSuccess(result: Long) {}
        })
        finish()
    }

    override fun onDestroy() {
        contactsProvider.release()
        super.onDestroy()
    }

    companion object {
        /** Shows the conversation on the app's main page, over its list (MainIntentHandler opens it). */
        @JvmStatic
        fun startWithConversation(context: Context, conversationId: Long) {
            context.startActivity(
                Intent(context, MessageSharedManager.config.callback.mainPageClass)
                    .putExtra(MainIntentHandler.EXTRA_CONVERSATION_ID, conversationId)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            )
        }

        /** Opens the conversation with these numbers, made first (off the main thread) when there is none. */
        @JvmStatic
        fun startWithNumbers(context: Context, phoneNumbers: String) {
            ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Long>() {
                override fun doInBackground() = DataSource.getOrCreateConversationId(context, phoneNumbers)

                override fun onSuccess(result: Long) = startWithConversation(context, result)
            })
        }

        /** The send button. */
        @JvmStatic
        fun onMediaSelect(activity: CreateConversationActivity, view: View) {
            activity.send()
        }
    }
}
