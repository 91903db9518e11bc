/*
 * Builds and drives the notification settings screen: onCreateView inflates the layout, and
 * setupView fills two ThinkList widgets, one with switch and arrow rows for alert behavior and one
 * with a single test row. Each row carries an ITEM_ID constant, and taps come back through
 * onThinkItemClick while switch changes come back through afterToggleButtonSwitched, both
 * dispatching on that id. Choices are written through Settings.setValue, some are also sent with
 * ApiUtils, and Settings.forceUpdate follows most writes. The test row reads the current Settings
 * back to build and post a sample notification.
 */
package xyz.fenvaria.messenger.fragment.settings

import android.app.Activity
import android.app.AlertDialog
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.FileUriExposedException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.welvelix.common.ui.thinklist.ThinkList
import com.welvelix.common.ui.thinklist.ToggleItemView
import thinkitem.ThinkItem
import thinkitem.ThinkListAdapter
import thinkitem.ThinkTextItem
import analytics.Analytics
import app.listeners2.ConfirmDialogClickListener
import app.preferences.SpinnerDialogClickListener
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.api.implementation.Account
import xyz.fenvaria.messenger.api.implementation.ApiUtils
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.pojo.NotificationAction
import xyz.fenvaria.messenger.shared.data.pojo.VibratePattern
import xyz.fenvaria.messenger.shared.service.notification.MessageNotifier
import xyz.fenvaria.messenger.shared.util.AndroidVersionUtil
import xyz.fenvaria.messenger.shared.util.TimeUtils
import xyz.fenvaria.messenger.view.preference.NotificationActionsPreference
import xyz.fenvaria.messenger.view.preference.NotificationAlertsPreference

class NotificationSettingFragment : Fragment(), ThinkItem.OnThinkItemClickListener,
    ToggleItemView.OnToggleButtonClickListener {

    /**
     * Set only in onCreateView; both fill methods dereference it with !!, so they must run after
     * the layout is inflated.
     */
    var rootView: View? = null

    /**
     * Row ids shared by the list builders and the two click callbacks; each must stay distinct,
     * because a row is matched only by this number in the when blocks.
     */
    companion object {
        const val ITEM_ID_WAKE_SCREEN = 1
        const val ITEM_ID_RING_TONG = 2
        const val ITEM_ID_VIBRATION = 3
        const val ITEM_ID_REPEAT_ALERT = 4
        const val ITEM_ID_SHOW_MESSAGE_DETAIL = 5
        const val ITEM_ID_SHOW_CONVERSATION_HISTORY = 6
        const val ITEM_ID_NOTIFICATION_ACTIONS = 7
        const val ITEM_ID_SEND_TEST_NOTIFICATION = 8
    }

    /**
     * Builds the upper list. Switch rows start from the current Settings values, and the vibration
     * and repeat rows show the stored preference string as their comment, so the list reflects
     * saved state when the view is created.
     */
    private fun fillDataWithCustomNotification() {
        val thinkItems: MutableList<ThinkItem> = mutableListOf()
        // The wake screen switch reports to afterToggleButtonSwitched rather than
        // onThinkItemClick.
        thinkItems.add(ToggleItemView(activity, ITEM_ID_WAKE_SCREEN,
            getString(R.string.wake_screen), Settings.wakeScreen).apply {
            setToggleButtonClickListener(this@NotificationSettingFragment)
        })
        thinkItems.add(ThinkTextItem(activity, ITEM_ID_RING_TONG,
            getString(R.string.ringtone)).apply {
            setArrowVisibility(true)
            setThinkItemClickListener(this@NotificationSettingFragment)
        })
        thinkItems.add(ThinkTextItem(activity, ITEM_ID_VIBRATION, getString(R.string.vibrate)).apply {
            val pref =
                PreferenceManager.getDefaultSharedPreferences(this@NotificationSettingFragment.context)
            // Shows the raw stored string; the vibration dialog saves its chosen label under the
            // same key, so after a change this comment matches what was picked.
            setComment(
                pref.getString(
                    getString(R.string.pref_vibrate),
                    getString(R.string.vibrate_default)
                )
            )
            setArrowVisibility(true)
            setThinkItemClickListener(this@NotificationSettingFragment)
        })
        thinkItems.add(ThinkTextItem(activity, ITEM_ID_REPEAT_ALERT,
            getString(R.string.repeat_interval)).apply {
            val pref =
                PreferenceManager.getDefaultSharedPreferences(this@NotificationSettingFragment.context)
            // When nothing is stored yet, the label for repeat_never is shown.
            setComment(
                pref.getString(
                    getString(R.string.pref_repeat_notifications),
                    getString(R.string.repeat_never)
                )
            )
            setArrowVisibility(true)
            setThinkItemClickListener(this@NotificationSettingFragment)
        })
        // The switch shows the inverse of hideMessageContentNotifications, so on means the message
        // detail is shown.
        thinkItems.add(ToggleItemView(activity, ITEM_ID_SHOW_MESSAGE_DETAIL,
            getString(R.string.show_message_detail), !Settings.hideMessageContentNotifications).apply {
            setToggleButtonClickListener(this@NotificationSettingFragment)
        })
        thinkItems.add(ToggleItemView(activity, ITEM_ID_SHOW_CONVERSATION_HISTORY,
            getString(R.string.show_conversation_history), Settings.historyInNotifications).apply {
            setToggleButtonClickListener(this@NotificationSettingFragment)
        })
        thinkItems.add(ThinkTextItem(activity, ITEM_ID_NOTIFICATION_ACTIONS,
            getString(R.string.notification_actions)).apply {
            setArrowVisibility(true)
            setThinkItemClickListener(this@NotificationSettingFragment)
        })
        val adapter = ThinkListAdapter(thinkItems)
        adapter.showDivider = true
        rootView!!.findViewById<ThinkList>(R.id.tl_notification_setting_custom).setAdapter(adapter)
    }

    /**
     * Builds the lower list, which holds only the row that posts a test notification.
     */
    private fun fillDataWithTestNotification() {
        val thinkItems: MutableList<ThinkItem> = mutableListOf()
        thinkItems.add(ThinkTextItem(activity, ITEM_ID_SEND_TEST_NOTIFICATION,
            getString(R.string.test_notification_settings)).apply {
            setThinkItemClickListener(this@NotificationSettingFragment)
        })

        val adapter = ThinkListAdapter(thinkItems)
        adapter.showDivider = true
        rootView!!.findViewById<ThinkList>(R.id.tl_notification_setting_test).setAdapter(adapter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_notification_setting,
            container, false)
        // Runs after rootView is assigned, because the fill methods look up their ThinkList inside
        // it.
        setupView()
        Analytics.getInstance().sendEvent("ACT_EnterNotificationsSettings", null)
        return rootView
    }

    /**
     * Handles taps on arrow and text rows; switch rows are handled in afterToggleButtonSwitched,
     * so their ids do not appear here.
     */
    override fun onThinkItemClick(item: ThinkItem?, position: Int, itemId: Int) {
        when (itemId) {
            ITEM_ID_RING_TONG -> {
                Analytics.getInstance().sendEvent("CLK_RingTone", null)

                // On Android O and later, the channel settings screen is opened and then the
                // ringtone picker is launched as well, so both screens are started in that order.
                if (AndroidVersionUtil.isAndroidO) {
                    openNotificationChannel()
                }

                val ringtone = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)

                val uri = Settings.ringtone

                // A null or empty stored ringtone gives the picker no existing selection.
                ringtone.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                    if (uri != null && uri.isNotEmpty()) Uri.parse(uri) else null)
                ringtone.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
                ringtone.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                ringtone.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true)
                ringtone.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION)
                ringtone.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.ringtone))

                // Launched from the hosting Activity, so the result goes to the Activity with
                // request code RINGTONE_REQUEST, not to this fragment. If the context is not an
                // Activity, the cast throws and the catch shows the toast, as it does for a failed
                // launch.
                try {
                    (context as Activity).startActivityForResult(ringtone, NotificationAlertsPreference.RINGTONE_REQUEST)
                } catch (e: Exception) {
                    Toast.makeText(context, "Your phone has refused to allow for a custom ringtone...",
                        Toast.LENGTH_SHORT).show()
                }
            }
            ITEM_ID_VIBRATION -> {
                val activity = activity
                activity?.let { context ->
                    var selected = 1
                    // The order of these labels defines the dialog indices, and the when block
                    // below must map each VibratePattern to the index of its label here.
                    val vibrateArray = arrayOf(context.getString(R.string.vibrate_off), context.getString(R.string.vibrate_default), context.getString(R.string.vibrate_two_long), context.getString(R.string.vibrate_two_short), context.getString(R.string.vibrate_three_short), context.getString(R.string.vibrate_one_short_one_long), context.getString(R.string.vibrate_one_long_one_short), context.getString(R.string.vibrate_one_short), context.getString(R.string.vibrate_one_long), context.getString(R.string.vibrate_one_extra_long), context.getString(R.string.vibrate_two_short_one_long), context.getString(R.string.vibrate_one_long_one_short_one_long))
                    // Example: a stored ONE_SHORT gives selected 7, so the vibrate_one_short label
                    // is pre-checked.
                    when (Settings.vibrate) {
                        VibratePattern.DEFAULT -> selected = 1
                        VibratePattern.OFF -> selected = 0
                        VibratePattern.TWO_LONG -> selected = 2
                        VibratePattern.TWO_SHORT -> selected = 3
                        VibratePattern.THREE_SHORT -> selected = 4
                        VibratePattern.ONE_SHORT_ONE_LONG -> selected = 5
                        VibratePattern.ONE_LONG_ONE_SHORT -> selected = 6
                        VibratePattern.ONE_SHORT -> selected = 7
                        VibratePattern.ONE_LONG -> selected = 8
                        VibratePattern.ONE_EXTRA_LONG -> selected = 9
                        VibratePattern.TWO_SHORT_ONE_LONG -> selected = 10
                        VibratePattern.ONE_LONG_ONE_SHORT_ONE_LONG -> selected = 11
                    }
                    // Captured by both dialog listeners: the single-choice listener updates it and
                    // OK reads it, so pressing OK without a new pick saves the pre-checked entry.
                    var checkedItem = selected
                    AlertDialog.Builder(
                        context,
                        R.style.CustomAlertDialogTheme
                    ).apply {
                        setTitle(context.getString(R.string.vibrate))
                        setSingleChoiceItems(vibrateArray, checkedItem) { _, which ->
                            run {
                                checkedItem = which
                            }
                        }
                        setPositiveButton(context.getString(R.string.ok)) { _, _ ->
                            run {
                                // Stores the displayed label rather than the enum, and also sends
                                // that label to the server with the account id.
                                Settings.setValue(context, context.getString(R.string.pref_vibrate), vibrateArray[checkedItem])
                                item?.setComment(vibrateArray[checkedItem])
                                Analytics.getInstance().sendEvent("CLK_ChangeVibration", null)
                                ApiUtils.updateVibrate(Account.accountId, vibrateArray[checkedItem])
                                Settings.forceUpdate(context)
                            }
                        }
                        setNegativeButton(context.getString(R.string.cancel), null)
                        show()
                    }
                }
                Analytics.getInstance().sendEvent("ACT_ShowVibration", null)
            }
            ITEM_ID_REPEAT_ALERT -> {
                val activity = activity
                activity?.let { context ->
                    var selected = 0
                    // The index order here must line up with the interval checks in the next line.
                    val repeatArray = arrayOf(context.getString(R.string.repeat_never), context.getString(R.string.repeat_one_min), context.getString(R.string.repeat_two_mins), context.getString(R.string.repeat_five_mins), context.getString(R.string.repeat_ten_mins), context.getString(R.string.repeat_half_hour), context.getString(R.string.repeat_hour))
                    val k = Settings.repeatNotifications
                    // Matches the stored interval against fixed multiples of TimeUtils.MINUTE and
                    // TimeUtils.HOUR, with -1 for never. Example: TimeUtils.MINUTE * 10 selects
                    // index 4, repeat_ten_mins.
                    if (k == -1L) selected = 0 else if (k == TimeUtils.MINUTE) selected = 1 else if (k == TimeUtils.MINUTE * 2) selected = 2 else if (k == TimeUtils.MINUTE * 5) selected = 3 else if (k == TimeUtils.MINUTE * 10) selected = 4 else if (k == TimeUtils.MINUTE * 30) selected = 5 else if (k == TimeUtils.HOUR) selected = 6
                    var checkedItem = selected
                    AlertDialog.Builder(context, R.style.CustomAlertDialogTheme)
                        .setTitle(context.getString(R.string.repeat_interval))
                        .setSingleChoiceItems(repeatArray, checkedItem) { _, which ->
                            run {
                                checkedItem = which
                            }
                        }
                        .setPositiveButton(context.getString(R.string.ok)) { _, _ ->
                            run {
                                // Saves the chosen label string under the repeat key, the same
                                // value the row comment reads at startup.
                                Settings.setValue(context, context.getString(R.string.pref_repeat_notifications), repeatArray[checkedItem])
                                item?.setComment(repeatArray[checkedItem])
                                Analytics.getInstance().sendEvent("CLK_ChangeRepeatAlert", hashMapOf<String, Any>("repeat" to repeatArray[checkedItem]))
                                // Also records in the app_config preferences file that the user
                                // changed the repeat alert.
                                this@NotificationSettingFragment.context!!.getSharedPreferences("app_config", Context.MODE_PRIVATE)?.edit()?.apply {
                                    putBoolean("user_change_alert_repeat", true)
                                    apply()
                                }
                                Settings.forceUpdate(context)
                            }
                        }
                        .setNegativeButton(context.getString(R.string.cancel), null)
                        .show()
                }
                Analytics.getInstance().sendEvent("ACT_ShowRepeatAlert", null)
            }
            ITEM_ID_NOTIFICATION_ACTIONS -> {
                Analytics.getInstance().sendEvent("CLK_NotificationActions", null)
                // Inflated with no parent because the view is handed to the dialog with setView.
                val layout = LayoutInflater.from(context).inflate(R.layout.preference_notification_actions, null, false)
                val actionOne = layout.findViewById<Spinner>(R.id.action_one)
                val actionTwo = layout.findViewById<Spinner>(R.id.action_two)
                val actionThree = layout.findViewById<Spinner>(R.id.action_three)
                // Null when the fragment has no activity. Otherwise the list must hold at least
                // three entries, one for each spinner.
                val actions = activity?.let { NotificationActionsPreference.getActionsFromPref(it) }
                prepareContactEntry(actionOne, actions?.get(0))
                prepareContactEntry(actionTwo, actions?.get(1))
                prepareContactEntry(actionThree, actions?.get(2))
                AlertDialog.Builder(context).setTitle(R.string.notification_actions)
                    .setView(layout)
                    // Kind 3 of the confirm listener routes cancel to NotificationActionsPreference.onConfirmDialogClick.
                    .setNegativeButton(R.string.cancel, ConfirmDialogClickListener.neutralAction)
                    // Kind 2 of the dialog listener routes to NotificationActionsPreference.onSpinnerDialogClick.
                    .setPositiveButton(R.string.save, SpinnerDialogClickListener(NotificationActionsPreference, actionOne, actionTwo, actionThree, 2))
                    .show()

                Analytics.getInstance().sendEvent("ACT_ShowNotificationActions", null)
            }
            // Posts the sample notification right away, with no dialog.
            ITEM_ID_SEND_TEST_NOTIFICATION -> {
                Analytics.getInstance().sendEvent("CLK_TestNotificationSettings", null)
                makeTestNotification()
            }
        }
    }

    /**
     * Turns the stored ringtone into a sound: an empty string means silent and returns null, a
     * null setting means the system default notification sound, and any other value is parsed as a
     * URI. The picker setup above treats null and empty the same.
     */
    private fun getRingtone(): Uri? {
        val rt = Settings.ringtone

        return if (rt != null && rt.isEmpty()) {
            null
        } else if (rt == null) {
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        } else {
            Uri.parse(rt)
        }
    }

    /**
     * Builds a sample notification from the current Settings and posts it with id 1, so each new
     * test replaces the previous one.
     */
    private fun makeTestNotification() {
        // Runs before any Settings value is read below.
        activity?.let { Settings.forceUpdate(it) }
        MessageNotifier.createChannel(activity!!)

        val vibrate = Settings.vibrate

        // Posts on the default-conversation-channel channel. On Android O and later the channel's
        // own sound and vibration settings take effect instead of those set on this builder.
        val builder = NotificationCompat.Builder(activity!!, "default-conversation-channel").apply {
            setSmallIcon(R.drawable.ic_stat_notify_group)
            setContentTitle("Test Notification")
            setContentText("Here is a test notification!")
            setCategory(Notification.CATEGORY_MESSAGE)
            setColor(Settings.mainColorSet.color)
            // 2 and 0 are NotificationCompat's max and default priorities, chosen by the heads-up
            // setting.
            setPriority(if (Settings.headsUp) 2 else 0)
            setShowWhen(true)
            setWhen(TimeUtils.now)
            val ringtone = getRingtone()
            // A null ringtone means silent, so no sound is set.
            ringtone?.let { setSound(it) }
        }

        var notification = builder.build()

        // DEFAULT adds the system vibration flag to the already built notification, so no rebuild
        // is needed. OFF and custom patterns go through the builder, and the notification is
        // rebuilt to pick them up.
        if (vibrate == VibratePattern.DEFAULT) {
            notification.defaults = notification.defaults or Notification.DEFAULT_VIBRATE
        } else if (vibrate == VibratePattern.OFF) {
            // An empty pattern sets no vibration for OFF.
            val pattern = longArrayOf()
            builder.setVibrate(pattern)
            notification = builder.build()
        } else if (vibrate.pattern != null) {
            val pattern = vibrate.pattern
            builder.setVibrate(pattern)
            notification = builder.build()
        }

        // On Android N and later, a file URI used as the sound raises FileUriExposedException; the
        // catch swaps in the default notification sound and posts a rebuilt notification with the
        // same id.
        try {
            (NotificationManagerCompat.from(context!!)).notify(1, notification)
        } catch (e: FileUriExposedException) {
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            (NotificationManagerCompat.from(context!!)).notify(1, builder.build())
        }
    }

    /**
     * Only reached from the ringtone row. The SDK check guards the API 26 settings action and
     * extras.
     */
    private fun openNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Open the system settings for the default conversation notification channel
            val intent = Intent(android.provider.Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
            intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, context?.packageName)
            intent.putExtra(android.provider.Settings.EXTRA_CHANNEL_ID, "default-conversation-channel")
            context?.startActivity(intent)
        }
    }

    /**
     * Both lists are filled every time the view is created.
     */
    private fun setupView() {
        fillDataWithCustomNotification()
        fillDataWithTestNotification()
    }

    /**
     * Returns true for every item and every state.
     */
    override fun beforeToggleButtonSwitched(view: View, position: Int, itemId: Int, isOn: Boolean): Boolean {
        return true
    }

    /**
     * Persists each switch change. The shared forceUpdate at the end runs after every branch,
     * including ids with no branch here.
     */
    override fun afterToggleButtonSwitched(view: View, position: Int, itemId: Int, isOn: Boolean) {
        when (itemId) {
            ITEM_ID_WAKE_SCREEN -> {
                Analytics.getInstance().sendEvent("CLK_WakeScreen", hashMapOf<String, Any>("status" to isOn))
                activity?.let {  Settings.setValue(it, getString(R.string.pref_wake_screen), isOn) }
                // Recreates the hosting activity right after the wake screen value is saved.
                activity?.recreate()
            }
            ITEM_ID_SHOW_CONVERSATION_HISTORY -> {
                Analytics.getInstance().sendEvent("CLK_ShowConversationHistory", hashMapOf<String, Any>("status" to isOn))
                activity?.let {  Settings.setValue(it, getString(R.string.pref_history_in_notifications), isOn) }
                // Also sends the new value to the server for the current account.
                ApiUtils.updateShowHistoryInNotification(Account.accountId, isOn)
            }
            ITEM_ID_SHOW_MESSAGE_DETAIL -> {
                Analytics.getInstance().sendEvent("CLK_HideMessageContent", hashMapOf<String, Any>("status" to isOn))
                // Stored inverted, matching how the row was built. Example: switching detail on
                // saves hide = false and sends false.
                activity?.let { Settings.setValue(it, getString(R.string.pref_hide_message_content), !isOn) }
                ApiUtils.updateHideMessageContent(Account.accountId, !isOn)
            }
        }
        activity?.let { Settings.forceUpdate(it) }
    }

    /**
     * Fills one spinner from the notification_actions string array and selects the entry for the
     * given action. The action must be non-null because of the !!; when the fragment has no
     * activity, the adapter is null and the spinner gets no entries.
     */
    private fun prepareContactEntry(actionOne: Spinner, action: NotificationAction?) {
        val adapter = activity?.let {
            ArrayAdapter<String>(it,
                android.R.layout.simple_spinner_item,
                it.resources.getStringArray(R.array.notification_actions))
        }
        adapter?.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        actionOne.adapter = adapter

        // The index comes from NotificationActionsPreference, so it has to point into the same
        // string array the adapter was built from.
        actionOne.setSelection(NotificationActionsPreference.mapActionToArrayIndex(action!!))
    }



}
