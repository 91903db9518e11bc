package xyz.fenvaria.messenger.fragment.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.preference.Preference
import com.velvotra.core.AdsManager
import battery.BatteryOptimizationHelper
import analytics.Analytics
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.MessengerActivity
import xyz.fenvaria.messenger.utils.EmailFeedbackUtils

/**
 * Clicks are handled in the listeners set here; each one returns true, so the click counts as
 * handled even when nothing opens.
 */
class HelpAndFeedbackFragment : MaterialPreferenceFragmentCompat() {
    val REQUEST_CODE_IGNORE_BATTERY_OPTIMIZATION = 0x101

    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.help_and_feedback)
        Analytics.getInstance().logEvent("ACT_EnterHelp", null)

        val emailKey = getString(R.string.pref_help_email)
        // findPreference throws when a key is missing from help_and_feedback, so these string keys
        // must match the XML.
        findPreference(emailKey)
                .onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
            if (activity != null) {
                EmailFeedbackUtils.startFeedbackEmail(requireActivity())
                Analytics.getInstance().logEvent("CLK_Email", null)
            }
            true
        }

        val twitterKey = getString(R.string.pref_help_twitter)
        findPreference(twitterKey)
                .onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
            openWeb("https://twitter.com/ExampleDev")
            Analytics.getInstance().logEvent("CLK_Twitter", null)
            true
        }

        val battery = getString(R.string.pref_help_battery_optimization)
        findPreference(battery)
                .onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
            AdsManager.getInstance().disableAppOpenAd()
            activity?.let {
                BatteryOptimizationHelper.requestIgnoreBatteryOptimization(
                        it, REQUEST_CODE_IGNORE_BATTERY_OPTIMIZATION)
            }
            Analytics.getInstance().logEvent("CLK_DisableBatteryOptimization", null)
            true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? MessengerActivity)?.let {
            it.insetController.modifyPreferenceFragmentElements(this)
        }
    }

    private fun openWeb(url: String) {
        val openURL = Intent(Intent.ACTION_VIEW)
        openURL.data = Uri.parse(url)
        try {
            // If no app can open the link, the click does nothing.
            startActivity(openURL)
        } catch (e: ActivityNotFoundException) {
        }
    }
}
