package xyz.fenvaria.messenger.shared.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.listeners.ClickDispatchListener
import com.welvelix.common.ui.dialog.ThinkDialogFragment
import xyz.fenvaria.messenger.R

/**
 * Tells the user that group messages are sent as MMS; its button closes it.
 */
class GroupMMSUpgradeDialogFragment : ThinkDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_group_mms_upgrade, container, false)
        view.findViewById<View>(R.id.btn_group_mms_upgrade_ok).setOnClickListener(ClickDispatchListener(this, 25))
        return view
    }

    companion object {
        @JvmStatic
        fun onViewClick(fragment: GroupMMSUpgradeDialogFragment, view: View) {
            fragment.dismissAllowingStateLoss()
        }
    }
}
