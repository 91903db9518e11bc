/*
 * Shows one conversation's messages full screen by hosting a MessageListFragment. The conversation
 * id comes from the extra set by start, or else from the last path segment of the intent's data
 * URI. If neither yields a stored conversation, the activity finishes at once. Otherwise the
 * status bar, task description and navigation bar are tinted with the conversation's colors.
 */
package xyz.fenvaria.messenger.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.commit
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.main.MainColorController
import xyz.fenvaria.messenger.fragment.message.MessageListFragment
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.util.ActivityUtils

open class NoLimitMessageListActivity: AppCompatActivity() {
    companion object {
        private const val EXTRA_CONVERSATION_ID = "conversation_id"

        /**
         * With a null context the intent is still built, but nothing is started.
         */
        fun start(context: Context?, conversationId: Long) {
            Intent(context, NoLimitMessageListActivity::class.java).apply {
                putExtra(EXTRA_CONVERSATION_ID, conversationId)
            }.also {
                context?.startActivity(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_conversation)

        // -1 doubles as the missing-extra marker, so an extra that really holds -1 also falls back
        // to the URI.
        var conversationId = intent.getLongExtra(EXTRA_CONVERSATION_ID, -1)

        if (conversationId == -1L) {
            try {
                // For example, a data URI ending in /42 gives id 42. A missing URI, a missing
                // segment or a non-numeric segment throws here, and the id stays -1.
                conversationId = intent.data!!.lastPathSegment!!.toLong()
            } catch (e: Exception) {
                // no usable id in the data uri; the conversation lookup below fails and the activity closes
            }
        }

        val conversation = DataSource.getConversation(this, conversationId)

        if (conversation == null) {
            finish()
            return
        }

        // The fragment is only added once the conversation is known to exist.
        supportFragmentManager.commit {
            replace(R.id.message_list_container, MessageListFragment.newInstance(conversation.id))
        }

        ActivityUtils.setStatusBarColor(this,
            conversation.colors.colorDark, conversation.colors.color)
        ActivityUtils.setTaskDescription(
            this,
            conversation.title!!,
            conversation.colors.color
        )
        MainColorController(this).configureNavigationBarColor()
    }
}
