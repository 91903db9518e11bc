/*
 * Shows one starred message's text and its date and time in a dialog fragment. The caller must
 * hand the message in through setMessage before the view is created, because it is kept only in a
 * field and not in the arguments. The close icon dismisses the dialog. The open link starts the
 * message list page for the message's conversation and then dismisses.
 */
package xyz.fenvaria.messenger.fragment

import app.click.ViewClickRouter
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welvelix.common.ui.dialog.ThinkDialogFragment
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.NoLimitMessageListActivity
import xyz.fenvaria.messenger.shared.data.model.Message

/**
 * Shows one starred message in full, with its date; it can be viewed in its conversation.
 */
class StarMessageDetailFragment : ThinkDialogFragment() {

    /**
     * Stays null until setMessage runs; it is not saved in any Bundle, so a re-created fragment
     * finds it null.
     */
    private var message: Message? = null

    fun setMessage(message: Message) {
        this.message = message
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_star_message_detail, container, false)
        // Local copy so the smart cast holds, and so the click lambda keeps this message even if
        // the field changes later.
        val message = message
        if (message == null) {
            // Re-created without its message (after process death): nothing to show.
            dismissAllowingStateLoss()
            return root
        }
        root.findViewById<TextView>(R.id.tv_star_message_content).text = message.data
        // The timestamp goes straight into formatDateTime, so it is read as milliseconds since the
        // epoch; the two flags show both date and time in the device's locale.
        root.findViewById<TextView>(R.id.tv_star_message_date).text =
            DateUtils.formatDateTime(root.context, message.timestamp, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME)
        root.findViewById<View>(R.id.iv_star_message_close).setOnClickListener(ViewClickRouter(this, 25))
        root.findViewById<View>(R.id.tv_star_message_open).setOnClickListener {
            NoLimitMessageListActivity.start(context, message.conversationId)
            dismissAllowingStateLoss()
        }
        return root
    }

    companion object {
        /** The close icon. */
        @JvmStatic
        fun onStarMessageViewClicked(fragment: StarMessageDetailFragment, view: View) {
            fragment.dismissAllowingStateLoss()
        }
    }
}
