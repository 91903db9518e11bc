package xyz.fenvaria.messenger.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ads.debug.DispatchClickListener
import app.ui.actions.ActionClickListener
import com.welvelix.common.ui.dialog.ThinkDialogFragment
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.data.MimeType
import xyz.fenvaria.messenger.shared.data.model.Conversation

/**
 * Confirms forwarding a message to the picked conversation: shows the target and the text (or
 * the kind of media); Send reports the conversation, Cancel closes.
 */
class ForwardSendDialog : ThinkDialogFragment() {

    interface ForwardSendDialogClickListener {
        fun onForwardSendDialogClick(conversation: Conversation)
    }

    private var conversation: Conversation? = null
    private var listener: ForwardSendDialogClickListener? = null

    fun setForwardSendDialogClickListener(listener: ForwardSendDialogClickListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.dialog_forward_send, container, false)
        val conversation = conversation
        if (conversation == null) {
            // Re-created without its target (after process death): nothing to send.
            dismissAllowingStateLoss()
            return root
        }
        root.findViewById<TextView>(R.id.tv_forward_send_target).text = conversation.title ?: conversation.phoneNumbers
        val type = arguments?.getString(KEY_TYPE)
        root.findViewById<TextView>(R.id.tv_forward_send_content).text =
            if (type == null || type == MimeType.TEXT_PLAIN) arguments?.getString(KEY_DATA) else type
        // Kind 19 of the action listener routes to onMediaSelect (send), kind 20 of the click
        // listener to onViewClicked (cancel).
        root.findViewById<View>(R.id.tv_forward_send_confirm).setOnClickListener(ActionClickListener(this, 19))
        root.findViewById<View>(R.id.tv_forward_send_cancel).setOnClickListener(DispatchClickListener(this, 20))
        return root
    }

    companion object {
        private const val KEY_DATA = "data"
        private const val KEY_TYPE = "type"

        @JvmStatic
        fun newInstance(conversation: Conversation, data: String?, type: String?): ForwardSendDialog {
            return ForwardSendDialog().apply {
                this.conversation = conversation
                arguments = Bundle().apply {
                    putString(KEY_DATA, data)
                    putString(KEY_TYPE, type)
                }
            }
        }

        /** Cancel. */
        @JvmStatic
        fun onViewClicked(dialog: ForwardSendDialog, view: View) {
            dialog.dismissAllowingStateLoss()
        }

        /** Send: reports the target and closes. */
        @JvmStatic
        fun onMediaSelect(dialog: ForwardSendDialog, view: View) {
            dialog.conversation?.let { dialog.listener?.onForwardSendDialogClick(it) }
            dialog.dismissAllowingStateLoss()
        }
    }
}
