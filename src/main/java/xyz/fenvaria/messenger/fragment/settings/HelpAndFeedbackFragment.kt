/*
 * Builds the help-and-feedback settings screen from an XML preference resource and wires three of
 * its rows to click handling. onCreatePreferences inflates the preferences, logs an entry event,
 * then looks up each row by a string-resource key and attaches a listener. The battery row's
 * lambda calls the companion's handleBatteryOptimizationClick directly, while the email and
 * twitter rows get listener objects built from this fragment and an integer. The companion
 * handlers take the fragment as a parameter, log an analytics event and return true so the click
 * counts as handled.
 */
package xyz.fenvaria.messenger.fragment.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.preference.Preference
import app.ads.ActionDispatcher
import app.ads.adapters.ForwardingCallback
import com.velvotra.core.AdsManager
import battery.BatteryOptimizationHelper
import analytics.Analytics
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.MessengerActivity
import xyz.fenvaria.messenger.utils.EmailFeedbackUtils

class HelpAndFeedbackFragment : MaterialPreferenceFragmentCompat() {
    /**
     * Passed as the request code when asking to ignore battery optimization; it is an instance
     * value, so the companion reads it through the fragment it is given.
     */
    val REQUEST_CODE_IGNORE_BATTERY_OPTIMIZATION = 0x101

    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.help_and_feedback)
        Analytics.getInstance().sendEvent("ACT_EnterHelp", null)

        val emailKey = getString(R.string.pref_help_email)
        // The base findPreference throws if the key is missing from the XML, so a renamed key
        // fails here rather than leaving a dead row.
        findPreference(emailKey).onPreferenceClickListener = ActionDispatcher(this, 0)

        val twitterKey = getString(R.string.pref_help_twitter)
        findPreference(twitterKey).onPreferenceClickListener = ForwardingCallback(this, 13)

        val battery = getString(R.string.pref_help_battery_optimization)
        findPreference(battery).onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
            handleBatteryOptimizationClick(this, preference)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? MessengerActivity)?.let {
            // The safe cast means inside any other activity the insets are left untouched and no
            // error is raised.
            it.insetController.modifyPreferenceFragmentElements(this)
        }
    }

    companion object {
        /** The email row: opens the feedback email when the fragment is attached. */
        @JvmStatic
        fun handleEmailClick(fragment: HelpAndFeedbackFragment, preference: Preference): Boolean {
            // requireActivity throws when detached, so this check guards it; a detached click
            // sends no email and no event but is still reported as handled.
            if (fragment.activity != null) {
                EmailFeedbackUtils.startFeedbackEmail(fragment.requireActivity())
                Analytics.getInstance().sendEvent("CLK_Email", null)
            }
            return true
        }

        /** The twitter row: opens the page in a browser. */
        @JvmStatic
        fun handlePreferenceClick(fragment: HelpAndFeedbackFragment, preference: Preference): Boolean {
            fragment.openWeb("https://twitter.com/ExampleDev")
            Analytics.getInstance().sendEvent("CLK_Twitter", null)
            return true
        }

        /** The battery row: asks to ignore battery optimization, with app-open ads kept off. */
        @JvmStatic
        fun handleBatteryOptimizationClick(fragment: HelpAndFeedbackFragment, preference: Preference): Boolean {
            // The ad call and the event run even when the fragment is detached; only the battery
            // request needs the activity.
            AdsManager.getInstance().disableAppOpenAd()
            fragment.activity?.let {
                BatteryOptimizationHelper.requestIgnoreBatteryOptimization(
                        it, fragment.REQUEST_CODE_IGNORE_BATTERY_OPTIMIZATION)
            }
            Analytics.getInstance().sendEvent("CLK_DisableBatteryOptimization", null)
            return true
        }
    }

    private fun openWeb(url: String) {
        val openURL = Intent(Intent.ACTION_VIEW)
        openURL.data = Uri.parse(url)
        // When no app can open the link, the exception is swallowed so the click neither crashes
        // nor tells the user; callers still log their event.
        try {
            startActivity(openURL)
        } catch (e: ActivityNotFoundException) {
        }
    }
}
