/*
 * Shows a two-button dialog before the user leaves from the main page. Only the positive button
 * calls back, through onConfirmExit. Cancel just closes the dialog.
 */
package dialog

import android.app.Dialog
import android.os.Bundle
import com.welvelix.common.ui.dialog.ThinkDialogFragment
import xyz.fenvaria.messenger.R

/**
 * Asks before leaving the app from the main page; confirming runs [onConfirmExit].
 */
class ExitConfirmDialog : ThinkDialogFragment() {

    /**
     * When null, the exit button only closes the dialog. The value lives only in this instance and
     * is not kept if the fragment is recreated.
     */
    var onConfirmExit: Runnable? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Builder(requireContext())
            .setTitle(R.string.exit_confirm_title)
            .setMessage(R.string.exit_confirm_message)
            .setPositiveButton(R.string.exit_confirm_exit) { _, _ -> onConfirmExit?.run() }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
