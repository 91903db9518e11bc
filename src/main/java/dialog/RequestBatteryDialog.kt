package dialog

import android.app.Dialog
import android.os.Bundle
import com.welvelix.common.ui.dialog.ThinkDialogFragment
import xyz.fenvaria.messenger.R

/**
 * Explains why the app should be left out of battery optimisation; agreeing asks the listener to
 * request it.
 */
class RequestBatteryDialog : ThinkDialogFragment() {

    interface OnRequestBatteryListener {
        fun onRequestBattery()
    }

    var requestBatteryPermissionListener: OnRequestBatteryListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Builder(requireContext())
            .setTitle(R.string.request_battery_title)
            .setMessage(R.string.request_battery_message)
            .setPositiveButton(R.string.request_permission_allow) { _, _ -> requestBatteryPermissionListener?.onRequestBattery() }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
