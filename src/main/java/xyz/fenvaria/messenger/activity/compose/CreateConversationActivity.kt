package xyz.fenvaria.messenger.activity.compose

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.ui.actions.ActionClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.fragment.message.send.SendMessageManager

/**
 * Writes a new message: the recipient number (filled in when opened for a conversation) and the
 * text; Send stores the message in the conversation and sends it.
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
        val conversationId = intent.getLongExtra(EXTRA_CONVERSATION_ID, -1L)
        if (conversationId != -1L) {
            lifecycleScope.launch(Dispatchers.IO) {
                val conversation = DataSource.getConversation(this@CreateConversationActivity, conversationId)
                withContext(Dispatchers.Main) {
                    conversation?.phoneNumbers?.let { recipientView.setText(it) }
                }
            }
        }
    }

    private fun send() {
        val numbers = recipientView.text.toString().trim()
        val text = messageView.text.toString()
        if (numbers.isEmpty() || text.isBlank()) {
            return
        }
        lifecycleScope.launch(Dispatchers.IO) {
            SendMessageManager.sendTextMessage(this@CreateConversationActivity, numbers, text)
            withContext(Dispatchers.Main) { finish() }
        }
    }

    override fun onDestroy() {
        contactsProvider.release()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_CONVERSATION_ID = "conversation_id"

        @JvmStatic
        fun startWithConversation(context: Context, conversationId: Long) {
            context.startActivity(
                Intent(context, CreateConversationActivity::class.java).putExtra(EXTRA_CONVERSATION_ID, conversationId)
            )
        }

        /** The send button. */
        @JvmStatic
        fun onMediaSelect(activity: CreateConversationActivity, view: View) {
            activity.send()
        }
    }
}
