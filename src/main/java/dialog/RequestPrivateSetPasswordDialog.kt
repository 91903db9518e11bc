/*
 * Builds a two-button dialog whose positive button calls the listener registered through
 * setOnRequestListener; cancel just closes it.
 */
package dialog

import android.app.Dialog
import android.os.Bundle
import com.welvelix.common.ui.dialog.ThinkDialogFragment
import xyz.fenvaria.messenger.R

/**
 * Suggests protecting the private box with a passcode; agreeing asks the listener to set one.
 */
class RequestPrivateSetPasswordDialog : ThinkDialogFragment() {

    interface Listener {
        fun onRequestSetPassword()
    }

    /**
     * Stays null until setOnRequestListener is called, and the safe call then makes the positive
     * button do nothing. It is a plain field, so a fragment instance the system recreates starts
     * without it.
     */
    private var listener: Listener? = null

    fun setOnRequestListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Builder(requireContext())
            .setTitle(R.string.set_private_password_title)
            .setMessage(R.string.set_private_password_message)
            .setPositiveButton(R.string.set_private_password_set) { _, _ -> listener?.onRequestSetPassword() }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
