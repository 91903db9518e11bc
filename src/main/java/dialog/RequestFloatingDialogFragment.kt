package dialog

import android.app.Dialog
import android.os.Bundle
import com.welvelix.common.ui.dialog.ThinkDialogFragment
import xyz.fenvaria.messenger.R

/**
 * Explains the quick-reply popup window, which needs the "draw over other apps" permission;
 * agreeing asks the listener to request it.
 */
class RequestFloatingDialogFragment : ThinkDialogFragment() {

    interface OnRequestFloatingListener {
        fun onRequestFloating()
    }

    var requestFloatingPermissionListener: OnRequestFloatingListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Builder(requireContext())
            .setTitle(R.string.request_floating_title)
            .setMessage(R.string.request_floating_message)
            .setPositiveButton(R.string.request_permission_allow) { _, _ -> requestFloatingPermissionListener?.onRequestFloating() }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
