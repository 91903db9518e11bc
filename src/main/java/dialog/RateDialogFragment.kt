package dialog

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.welvelix.common.ui.dialog.ThinkDialogFragment
import xyz.fenvaria.messenger.R

/**
 * Asks the user to rate the app. Rating opens the app's store page and is remembered
 * ("is_rate_submit" in "app_config"), so the dialog is not offered again; "feedback" runs
 * [negativeListener] (the main page then writes to support).
 */
class RateDialogFragment : ThinkDialogFragment() {

    var negativeListener: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Builder(requireContext())
            .setTitle(R.string.rate_dialog_title)
            .setMessage(R.string.rate_dialog_message)
            .setPositiveButton(R.string.rate_dialog_rate) { _, _ -> rate() }
            .setNegativeButton(R.string.rate_dialog_feedback) { _, _ -> negativeListener?.invoke() }
            .create()
    }

    private fun rate() {
        val context = context ?: return
        context.getSharedPreferences("app_config", Context.MODE_PRIVATE).edit()
            .putBoolean("is_rate_submit", true)
            .apply()
        val page = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
        try {
            startActivity(page)
        } catch (e: ActivityNotFoundException) {
            // No store app on the device: nothing to open.
        }
    }
}
