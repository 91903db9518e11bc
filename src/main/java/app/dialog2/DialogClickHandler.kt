/*
 * Routes a dialog button click to one of four actions chosen by kind, casting target to the type
 * that kind expects: a JavaScript result, an upgrade dialog fragment, the initial load activity,
 * or an integer holder for an MMS setting.
 */
package app.dialog2

import android.content.DialogInterface
import android.content.Intent
import android.webkit.JsResult
import dialog.DialogHost
import kotlin.jvm.internal.Ref
import xyz.fenvaria.messenger.activity.InitialLoadActivity
import xyz.fenvaria.messenger.fragment.settings.MmsConfigurationSettingFragment

/**
 * target must match kind, or onClick fails with ClassCastException; any kind other than 0, 1 or 2
 * takes the last branch.
 */
class DialogClickHandler(val target: Any, val kind: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when(kind) {
            0 -> {
                val result = target as JsResult
                result.confirm()
            }
            1 -> {
                val h = target as DialogHost.DialogHostFragment
                val context = h.activity

                // nextActivity stays null unless LicenseConfig is initialized.
                val nextActivity = if(license.LicenseConfig.isInitialized()) {
                    license.LicenseConfig.provider.getLicenseUpgradeActivity()
                } else {
                    null
                }

                val upgradeIntent = Intent(context, nextActivity)
                // With no attached activity the start is skipped, but dismiss still runs.
                context?.startActivity(upgradeIntent)
                h.dismiss()
            }
            2 -> {
                val h = target as InitialLoadActivity
                InitialLoadActivity.onDialogClick(h, dialog, which)
            }
            else -> {
                val h = target as Ref.IntRef
                MmsConfigurationSettingFragment.setConvertChoice(h, dialog, which)
            }
        }
    }
}
