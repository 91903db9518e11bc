package xyz.fenvaria.messenger.fragment.settings

import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

/**
 * The account page of the drawer. When opened after a trial promotion, it goes straight to the
 * trial upgrade.
 */
class MyAccountFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        preferenceScreen = preferenceManager.createPreferenceScreen(requireContext())
    }

    companion object {
        /** Set when the next opening of the page should show the trial upgrade. */
        private var openTrialUpgrade = false

        @JvmStatic
        fun setOpenTrialUpgradePreference(open: Boolean) {
            openTrialUpgrade = open
        }

        /** Preference clicks of the page; its rows are not part of this build, so none is handled. */
        @JvmStatic
        fun handlePreferenceClick(fragment: MyAccountFragment, preference: Preference): Boolean = false

        /** No dialog of the page routes its buttons here in this build; the dialog closes itself. */
        @JvmStatic
        fun onAccountDialogClick(fragment: MyAccountFragment, dialog: DialogInterface?, which: Int) {
        }

        /** The app has no online account (see MainAccountController): no account name reaches the page. */
        @JvmStatic
        fun applyAccountName(fragment: MyAccountFragment, name: String?) {
        }

        /** Firebase messaging is a stand-in in this build: no token reaches the page. */
        @JvmStatic
        fun runWithToken(token: String?) {
        }

        @JvmStatic
        fun handleOtherPreferenceClick(fragment: MyAccountFragment, preference: Preference): Boolean = false

        /** The end of a task of the page that ran under a progress dialog: the dialog goes, while the page is shown. */
        @JvmStatic
        fun runProgressTask(dialog: ProgressDialog, fragment: MyAccountFragment) {
            if (fragment.isAdded && dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }
}
