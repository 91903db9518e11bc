/*
 * Builds the private-conversation settings screen from four ThinkList sections (security,
 * contacts, entrance, notification), each holding rows tagged with an ITEM_ID constant.
 * onCreateView inflates the layout and then fills every list, so rootView must already be set when
 * the fill methods run. Row clicks arrive in onThinkItemClick and the notification switch in
 * afterToggleButtonSwitched; both dispatch on the row id. The rename and notification-text dialogs
 * write the new value to the default shared preferences, update the row's comment, and then ask
 * Settings to refresh after 500 ms. privateOperation is kept so that onStart can retitle the
 * passcode row after the passcode screen returns.
 */
package xyz.fenvaria.messenger.fragment.settings

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager

import com.welvelix.common.ui.thinklist.ThinkList
import com.welvelix.common.ui.thinklist.ToggleItemView

import thinkitem.ThinkItem
import thinkitem.ThinkListAdapter
import thinkitem.ThinkTextItem

import analytics.Analytics

import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.PasscodeLockActivity
import xyz.fenvaria.messenger.dialog.InputNumberDialog
import xyz.fenvaria.messenger.activity.SettingsActivity
import xyz.fenvaria.messenger.fragment.PrivateContactListFragment
import xyz.fenvaria.messenger.shared.data.Settings

class PrivateSettingFragment : Fragment(), ThinkItem.OnThinkItemClickListener,
    ToggleItemView.OnToggleButtonClickListener {
    /**
     * Keeps the passcode row so onStart can change its title; it stays null until
     * fillDataWithSecurity has run.
     */
    private var privateOperation: ThinkTextItem? = null

    /**
     * Assigned in onCreateView. Every fill method dereferences it with !!, so calling them before
     * inflation throws.
     */
    var rootView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_private_setting, container, false)

        // Must follow the inflate above, because setupView looks up each ThinkList through
        // rootView.
        setupView()

        Analytics.getInstance().sendEvent("ACT_EnterPrivateMessagesSettings", null)

        return rootView
    }

    /**
     * Each call builds a fresh adapter for its own list, so calling this again replaces the rows
     * instead of adding to them.
     */
    private fun setupView() {
        fillDataWithSecurity()
        fillDataWithContact()
        fillDataWithEntrance()
        fillDataWithNotification()
    }

    private fun fillDataWithSecurity() {
        val thinkItemList = ArrayList<ThinkItem>()

        // The title depends on whether a passcode exists: a null, "" or "   " passcode gives
        // set_password, and any other value gives change_password.
        privateOperation = ThinkTextItem(
            activity, ITEM_ID_CHANGE_PASSWORD,
            if (Settings.privateConversationsPasscode.isNullOrBlank()) getString(R.string.set_password) else getString(R.string.change_password)
        )
        privateOperation?.setThinkItemClickListener(this)
        privateOperation?.setArrowVisibility(true)

        privateOperation?.let { thinkItemList.add(it) }

        // The cast throws ClassCastException if the view with this id is not a ThinkList.
        val thinkList = (rootView!!.findViewById<View>(R.id.tl_private_setting_security) as ThinkList)
        val adapter = ThinkListAdapter(thinkItemList)
        adapter.showDivider=true
        thinkList.adapter = adapter
    }

    private fun fillDataWithContact() {
        val thinkItemList = ArrayList<ThinkItem>()
        val privateContacts =
            ThinkTextItem(activity, ITEM_ID_PRIVATE_CONTACTS, getString(R.string.private_contact))
        privateContacts.setArrowVisibility(true)
        privateContacts.setThinkItemClickListener(this)
        thinkItemList.add(privateContacts)

        val thinkList = (rootView!!.findViewById<View>(R.id.tl_private_setting_contact) as ThinkList)
        val adapter = ThinkListAdapter(thinkItemList)
        adapter.showDivider=true
        thinkList.adapter = adapter
    }

    private fun fillDataWithEntrance() {
        val thinkItemList = ArrayList<ThinkItem>()
        val hideEntrance = ThinkTextItem(activity, ITEM_ID_HIDE_ENTRANCE, getString(R.string.text_hide_entrance))
        hideEntrance.setArrowVisibility(true)
        hideEntrance.setThinkItemClickListener(this)
        thinkItemList.add(hideEntrance)

        val privateRename = ThinkTextItem(activity, ITEM_ID_PRIVATE_RENAME, getString(R.string.rename))
        // Shows the current private title as the row's secondary text, so the rename dialog's
        // result can simply replace it.
        privateRename.setComment(Settings.privateTitleName)
        privateRename.setArrowVisibility(true)
        privateRename.setThinkItemClickListener(this)
        thinkItemList.add(privateRename)

        val thinkList = (rootView!!.findViewById<View>(R.id.tl_private_entrance) as ThinkList)
        val adapter = ThinkListAdapter(thinkItemList)
        adapter.showDivider=true
        thinkList.adapter = adapter
    }

    private fun fillDataWithNotification() {
        val thinkItemList = ArrayList<ThinkItem>()

        // The switch starts from the stored Settings.privateNotification value; changes come back
        // through afterToggleButtonSwitched.
        val privateNotification = ToggleItemView(
            activity, ITEM_ID_PRIVATE_NOTIFICATION,
            getString(R.string.turn_on_notification),
            Settings.privateNotification
        )
        privateNotification.setComment(getString(R.string.turn_on_content))
        privateNotification.setToggleButtonClickListener(this)
        thinkItemList.add(privateNotification)

        val privateNotificationTitle = ThinkTextItem(
            activity, ITEM_ID_PRIVATE_NOTIFICATION_TITLE,
            getString(R.string.private_customize_notification_content)
        )
        privateNotificationTitle.setComment(Settings.privateCustomiseNotification)
        privateNotificationTitle.setArrowVisibility(true)
        privateNotificationTitle.setThinkItemClickListener(this)
        thinkItemList.add(privateNotificationTitle)

        val thinkList =
            (rootView!!.findViewById<View>(R.id.tl_private_setting_notification) as ThinkList)
        val adapter = ThinkListAdapter(thinkItemList)
        adapter.showDivider=true
        thinkList.adapter = adapter
    }

    /**
     * Routing uses the id given at construction, not the position, so reordering rows within a
     * list does not change what a click does. Unknown ids fall into the empty else and are
     * ignored.
     */
    override fun onThinkItemClick(thinkRvItem: ThinkItem?, position: Int, id: Int) {
        when (id) {
            ITEM_ID_CHANGE_PASSWORD -> {
                Analytics.getInstance().sendEvent("CLK_ChangePassword", null)
                showPasscodeSetup()
            }
            // Two analytics events are sent for the same click. The cast below assumes the host
            // activity is a SettingsActivity.
            ITEM_ID_PRIVATE_CONTACTS -> {
                Analytics.getInstance().sendEvent("CLK_ViewPrivateContacts", null)
                Analytics.getInstance().sendEvent("CLK_PrivateContactList", null)
                (activity as SettingsActivity).showPage(PrivateContactListFragment())
            }
            ITEM_ID_HIDE_ENTRANCE -> {
                Analytics.getInstance().sendEvent("CLK_HideEntrance", null)
                PrivateHideSettingFragment.newInstance().showSafely(
                    activity as FragmentActivity,
                    "PrivateHideSettingFragment"
                )
            }
            ITEM_ID_PRIVATE_RENAME -> {
                Analytics.getInstance().sendEvent("CLK_Rename", null)
                // The listener runs when the dialog returns a value: it stores the name under
                // pref_private_rename, schedules a Settings refresh, and updates the clicked row
                // in place.
                InputNumberDialog.getInstance(InputNumberDialog.InputType.Rename).apply {
                    addListener { newValue ->
                        Analytics.getInstance().sendEvent("CLK_OKRename", null)
                        val prefs = PreferenceManager.getDefaultSharedPreferences(this@PrivateSettingFragment.context)
                        val editor = prefs.edit()
                        editor.putString(
                            this@PrivateSettingFragment.getString(R.string.pref_private_rename),
                            newValue
                        )
                        // apply() updates the in-memory preferences at once and writes them to
                        // disk asynchronously.
                        editor.apply()
                        // The refresh runs 500 ms later; if the fragment has been detached by
                        // then, activity is null and the refresh is skipped.
                        Handler().postDelayed({
                            this@PrivateSettingFragment.activity?.let { Settings.forceUpdate(it) }
                        }, 500)
                        // thinkRvItem is the row that was clicked, so its comment changes without
                        // rebuilding the list; a null row only skips this display update.
                        thinkRvItem?.setComment(newValue)
                    }
                    // Inside apply, this is the dialog, so the fragment tag is the dialog's own
                    // simple class name.
                    showSafely(this@PrivateSettingFragment.activity as FragmentActivity, this::class.simpleName)
                }
            }
            ITEM_ID_PRIVATE_NOTIFICATION_TITLE -> {
                Analytics.getInstance().sendEvent("CLK_CustomizeNotificationContent", null)
                // Same flow as rename, but the value is stored under
                // pref_private_notification_content and a different success event is sent.
                InputNumberDialog.getInstance(InputNumberDialog.InputType.Customize).apply {
                    addListener { newValue ->
                        Analytics.getInstance().sendEvent("ACT_SuccessCustomizePrivateNotification", null)
                        val prefs = PreferenceManager.getDefaultSharedPreferences(this@PrivateSettingFragment.context)
                        val editor = prefs.edit()
                        editor.putString(
                            this@PrivateSettingFragment.getString(R.string.pref_private_notification_content),
                            newValue
                        )
                        editor.apply()
                        Handler().postDelayed({
                            this@PrivateSettingFragment.activity?.let { Settings.forceUpdate(it) }
                        }, 500)
                        thinkRvItem?.setComment(newValue)
                    }
                    showSafely(this@PrivateSettingFragment.activity as FragmentActivity, this::class.simpleName)
                }
            }
            else -> {

            }
        }
    }

    /**
     * Launches PasscodeLockActivity with the extras below. The row title is refreshed in onStart
     * when this fragment becomes visible again.
     */
    private fun showPasscodeSetup() {
        val intent: () -> Unit = {
            Intent(activity, PasscodeLockActivity::class.java).apply {
                // Setting a first passcode and changing an existing one both use the setup mode,
                // with the from flag set to true.
                putExtra("type", PasscodeLockActivity.LockActionType.Setup)
                putExtra("from", true)
                startActivity(this)
            }
        }

        // Read only to choose a branch; both branches invoke the same launcher.
        val passcode = Settings.privateConversationsPasscode

        // Both cases open the passcode screen in setup mode.
        if (passcode.isNullOrBlank()) {
            intent()
        } else {
            intent()
        }
    }

    /**
     * These ids are the only key used for click and toggle dispatch, so each row type needs a
     * distinct value.
     */
    companion object {
        const val ITEM_ID_CHANGE_PASSWORD = 1

        const val ITEM_ID_PRIVATE_CONTACTS = 2

        const val ITEM_ID_HIDE_ENTRANCE = 3

        const val ITEM_ID_PRIVATE_RENAME = 4

        const val ITEM_ID_PRIVATE_NOTIFICATION = 5

        const val ITEM_ID_PRIVATE_NOTIFICATION_TITLE = 6
    }

    /**
     * Only the private-notification switch is handled. Its new state is persisted through
     * Settings.setValue under pref_private_turn_on, and the write is skipped while detached.
     */
    override fun afterToggleButtonSwitched(
        toggleButton: View?,
        position: Int,
        id: Int,
        isChecked: Boolean
    ) {
        when (id) {
            ITEM_ID_PRIVATE_NOTIFICATION -> {
                // The event carries the new switch state under the "status" key.
                Analytics.getInstance().sendEvent( "CLK_TurnOnNotifications_PrivateMessages",
                    hashMapOf<String, Any>(
                        "status" to isChecked,
                    ))

                this.activity?.let {
                    Settings.setValue(
                        it, getString(R.string.pref_private_turn_on),
                        isChecked
                    )
                }

            }
        }
    }

    /**
     * Re-checks the stored passcode, since it may have been set in PasscodeLockActivity. On first
     * start this repeats the title already chosen in fillDataWithSecurity.
     */
    override fun onStart() {
        super.onStart()

        if (Settings.privateConversationsPasscode.isNullOrBlank()) {
            privateOperation?.setTitleText(getString(R.string.set_password))
        } else {
            privateOperation?.setTitleText(getString(R.string.change_password))
        }
    }

    /**
     * Returns true unconditionally, whatever the id or the new state.
     */
    override fun beforeToggleButtonSwitched(
        toggleButton: View?,
        position: Int,
        id: Int,
        isChecked: Boolean
    ): Boolean {
        return true
    }
}
