/*
 * Shows the same help-and-feedback actions as a hand-built list screen rather than a preference
 * XML. onCreateView inflates the layout, fills two ThinkList views through setupView, logs the
 * entry event and returns the root view. Each row is a ThinkTextItem carrying an id from the
 * companion constants and this fragment as its click listener, so every row click arrives in
 * onThinkItemClick and is told apart by itemId. The toggle callbacks accept every switch and do
 * nothing afterwards.
 */
package xyz.fenvaria.messenger.fragment.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import com.velvotra.core.AdsManager
import com.welvelix.common.ui.thinklist.ThinkList
import com.welvelix.common.ui.thinklist.ToggleItemView
import thinkitem.ThinkItem
import thinkitem.ThinkListAdapter
import thinkitem.ThinkTextItem
import battery.BatteryOptimizationHelper
import analytics.Analytics
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.MessengerActivity
import xyz.fenvaria.messenger.utils.EmailFeedbackUtils

class HelpAndFeedbackSettingFragment : Fragment(), ThinkItem.OnThinkItemClickListener, ToggleItemView.OnToggleButtonClickListener {

    /**
     * Null until onCreateView assigns it; both fill methods dereference it with !!, so they must
     * run only after the inflate.
     */
    var rootView: View? = null

    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_help_and_feedback, container, false)
        setupView()
        // onCreateView runs each time the view is recreated, so returning to this fragment from
        // the back stack logs the entry event again.
        Analytics.getInstance().sendEvent("ACT_EnterHelp", null)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (activity is MessengerActivity) {
        }
    }

    override fun onThinkItemClick(item: ThinkItem, position: Int, itemId: Int) {
        // There is no else branch, so an id not listed here is ignored.
        when (itemId) {
            ITEM_ID_OPT_BATTERY -> {
                // Ads are disabled even when the fragment is detached; only the battery request
                // needs the activity.
                AdsManager.getInstance().disableAppOpenAd()
                activity?.let {
                    BatteryOptimizationHelper.requestIgnoreBatteryOptimization(
                            it, REQUEST_CODE_IGNORE_BATTERY_OPTIMIZATION)
                }
                Analytics.getInstance().sendEvent("CLK_DisableBatteryOptimization", null)
            }
            ITEM_ID_EMAIL -> {
                // requireActivity would throw when detached, so a detached click does nothing at
                // all.
                if (activity != null) {
                    EmailFeedbackUtils.startFeedbackEmail(requireActivity())
                    Analytics.getInstance().sendEvent("CLK_Email", null)
                }
            }
            ITEM_ID_TWITTER -> {
                openWeb("https://twitter.com/ExampleDev")
                Analytics.getInstance().sendEvent("CLK_Twitter", null)
            }
        }
    }

    /**
     * Returns true for every item and state; the shown fill methods add only text items, so no
     * toggle row exists to call this.
     */
    override fun beforeToggleButtonSwitched(view: View, position: Int, itemId: Int, isChecked: Boolean): Boolean {
        return true
    }

    override fun afterToggleButtonSwitched(view: View, position: Int, itemId: Int, isChecked: Boolean) {
    }

    private fun setupView() {
        // Each call fills its own ThinkList, so the two orders give the same screen.
        fillDataWithTrouble()
        fillDataWithTouch()
    }

    private fun fillDataWithTouch() {
        val thinkItemList: MutableList<ThinkItem> = ArrayList()
        // The title and the comment text both come from string resources; the id is what
        // onThinkItemClick matches on.
        val gotEmail: ThinkItem = ThinkTextItem(activity, ITEM_ID_EMAIL, getString(R.string.email))
        gotEmail.thinkItemClickListener = this
        gotEmail.comment = getString(R.string.email_summary)
        thinkItemList.add(gotEmail)
        val twitter: ThinkItem = ThinkTextItem(activity, ITEM_ID_TWITTER, getString(R.string.twitter))
        twitter.thinkItemClickListener = this
        twitter.comment = getString(R.string.twitter_summary)
        thinkItemList.add(twitter)

        val gotEmailAdapter = ThinkListAdapter(thinkItemList)
        gotEmailAdapter.showDivider = true
        // Throws if the layout has no ThinkList with this id.
        rootView!!.findViewById<ThinkList>(R.id.tl_get_in_touch).adapter = gotEmailAdapter
    }

    private fun fillDataWithTrouble() {
        val thinkItemList: MutableList<ThinkItem> = ArrayList()

        val optimizationItem: ThinkItem = ThinkTextItem(
                activity,
                ITEM_ID_OPT_BATTERY,
                getString(R.string.turn_off_battery_optimization)
        )
        optimizationItem.thinkItemClickListener = this
        optimizationItem.comment = getString(R.string.turn_off_battery_optimization_summary)
        thinkItemList.add(optimizationItem)

        val messagesItem = ThinkListAdapter(thinkItemList)
        messagesItem.showDivider = true
        // Throws if the layout has no ThinkList with this id.
        rootView!!.findViewById<ThinkList>(R.id.tl_troubleshooting).adapter = messagesItem
    }

    private fun openWeb(url: String?) {
        val openURL = Intent(Intent.ACTION_VIEW)
        openURL.data = Uri.parse(url)
        try {
            // Swallowing the exception keeps a tap from crashing when no app can open the link.
            startActivity(openURL)
        } catch (e: ActivityNotFoundException) {
        }
    }


    companion object {
        /**
         * These ids must stay distinct, because both lists report to the one onThinkItemClick.
         */
        const val ITEM_ID_OPT_BATTERY = 1
        const val ITEM_ID_EMAIL = 2
        const val ITEM_ID_TWITTER = 3
        const val REQUEST_CODE_IGNORE_BATTERY_OPTIMIZATION = 0x101
    }
}
