/*
 * Shows the advanced settings screen as a list of toggle and text rows built from the current
 * Settings values, and handles what happens when those rows are tapped. Each toggle change goes
 * through afterToggleButtonSwitched: it saves the preference with Settings.setValue, for some rows
 * sends the value to the server through ApiUtils with Account.accountId, logs an analytics event,
 * and finally calls Settings.forceUpdate. The popup window toggle decides whether the lock screen
 * toggle is enabled, and onResume checks the overlay permission again and switches the popup off
 * if it is missing. Text rows either open the cache clearing dialog or start a message sync
 * coroutine.
 */
package xyz.fenvaria.messenger.fragment.settings

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.provider.Telephony
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.sync.SyncDataHelper
import com.velvotra.core.AdsManager
import com.welvelix.common.ui.thinklist.ThinkList
import com.welvelix.common.ui.thinklist.ToggleItemView
import thinkitem.ThinkItem
import thinkitem.ThinkListAdapter
import thinkitem.ThinkTextItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import appconfig.OverlayPermissionHelper
import analytics.Analytics
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.SettingsActivity
import xyz.fenvaria.messenger.api.implementation.Account
import xyz.fenvaria.messenger.api.implementation.ApiUtils
import xyz.fenvaria.messenger.feature.advance.AppCacheClearDialogFragment
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.service.QuickToolbarManager
import xyz.fenvaria.messenger.shared.util.PermissionsUtils
import xyz.fenvaria.messenger.shared.util.TimeUtils
import xyz.fenvaria.messenger.utils.ToastUtils

class AdvanceFutureSettingFragment :  Fragment(), ThinkItem.OnThinkItemClickListener, ToggleItemView.OnToggleButtonClickListener {
    /**
     * Stays null until onCreateView has built the list; the toggle handler and onResume look up
     * rows through it by item id.
     */
    var advanceAdapter: ThinkListAdapter? = null

    /**
     * Kept so that tapping sync again cancels the running sync job before a new one starts.
     */
    private var mSyncJob: Job? = null
    /**
     * Set in onCreateView before setupView runs, because fillDataWithAdvanceFuture reads it with a
     * non-null assertion.
     */
    var rootView: View? = null

    /**
     * These ids are given to the row views, come back as itemId in the click and toggle callbacks,
     * and are matched by the when branches and findItemById, so each one must stay distinct.
     */
    companion object {
        const val ITEM_ID_SHOW_NOTIFICATION_TOOLBAR = 1
        const val ITEM_ID_MESSAGE_POPUP_WINDOW = 2
        const val ITEM_ID_DISPLAY_POPUP_WINDOW_ON_LOCK_SCREEN = 3
        const val ITEM_ID_SYNC_MESSAGE = 4
        const val ITEM_ID_DELAY_SENDING = 5
        const val ITEM_ID_DELIVERY_REPORT = 6

        const val ITEM_ID_STRIP_UNICODE = 7
        const val ITEM_ID_USE_INTERNAL_WEB_BROWSER= 8
        const val ITEM_ID_CLEAR_CACHE = 9
    }

    /**
     * Rows are added in display order: notification toolbar, popup window, lock screen popup,
     * sync, clear cache, strip unicode, internal browser. Each toggle starts from its current
     * Settings value and reports back to this fragment.
     */
    private fun fillDataWithAdvanceFuture() {
        val list = ArrayList<ThinkItem>()
        val toolbarItem = ToggleItemView(
            activity,
            ITEM_ID_SHOW_NOTIFICATION_TOOLBAR,
            getString(R.string.show_notification_toolbar),
            Settings.supportNotificationToolbar
        )
        toolbarItem.setToggleButtonClickListener(this)
        list.add(toolbarItem)

        val popupWindowItem = ToggleItemView(
            activity,
            ITEM_ID_MESSAGE_POPUP_WINDOW,
            getString(R.string.new_message_popup_window),
            Settings.supportPopupWindow
        )
        popupWindowItem.setComment(getString(R.string.popup_window_summary))
        popupWindowItem.setToggleButtonClickListener(this)
        list.add(popupWindowItem)

        val lockScreenItem = ToggleItemView(
            activity,
            ITEM_ID_DISPLAY_POPUP_WINDOW_ON_LOCK_SCREEN,
            getString(R.string.display_popup_window_on_screen_locked),
            Settings.supportQuickMessageForScreenLock
        )
        // The lock screen toggle is only usable while the popup window setting is on;
        // afterToggleButtonSwitched and onResume keep this rule in sync later on.
        if (Settings.supportPopupWindow) {
            lockScreenItem.setToggleButtonEnable(true)
        } else {
            lockScreenItem.setToggleButtonEnable(false)
        }
        lockScreenItem.setToggleButtonClickListener(this)
        list.add(lockScreenItem)

        val syncItem = ThinkTextItem(
            activity,
            ITEM_ID_SYNC_MESSAGE,
            getString(R.string.sync_data_setting)
        )
        syncItem.setArrowVisibility(true)
        syncItem.setThinkItemClickListener(this)
        list.add(syncItem)

        val clearCacheItem = ThinkTextItem(
            activity,
            ITEM_ID_CLEAR_CACHE,
            getString(R.string.clear_cache)
        )
        clearCacheItem.setComment(getString(R.string.msg_clear_cache_operation))
        clearCacheItem.setArrowVisibility(true)
        clearCacheItem.setThinkItemClickListener(this)
        list.add(clearCacheItem)

        val stripUnicodeItem = ToggleItemView(
            activity,
            ITEM_ID_STRIP_UNICODE,
            getString(R.string.strip_unicode),
            Settings.stripUnicode
        )
        stripUnicodeItem.setToggleButtonClickListener(this)
        stripUnicodeItem.setComment(getString(R.string.strip_unicode_summary))
        list.add(stripUnicodeItem)

        val internalBrowserItem = ToggleItemView(
            activity,
            ITEM_ID_USE_INTERNAL_WEB_BROWSER,
            getString(R.string.use_internal_browser),
            Settings.internalBrowser
        )
        internalBrowserItem.setToggleButtonClickListener(this)
        internalBrowserItem.setComment(getString(R.string.internal_browser_summary))
        list.add(internalBrowserItem)

        // 设置 Adapter
        advanceAdapter = ThinkListAdapter(list)
        advanceAdapter?.showDivider = true
        // The layout must contain a ThinkList with this id, otherwise the cast throws.
        rootView!!.findViewById<View>(R.id.tl_advanced_setting).also { itemList ->
            (itemList as ThinkList).adapter = advanceAdapter
        }
    }

    private fun setupView() {
        fillDataWithAdvanceFuture()
    }

    /**
     * Returns true for every item id, so no toggle switch is ever blocked here.
     */
    override fun beforeToggleButtonSwitched(
        view: View?,
        position: Int,
        itemId: Int,
        isChecked: Boolean
    ): Boolean {
        return true
    }

    /**
     * Runs after a row's switch has flipped; isChecked is the new state. Every branch writes that
     * state to its preference, and forceUpdate at the end runs for any itemId, including ids with
     * no branch.
     */
    override fun afterToggleButtonSwitched(
        view: View?,
        position: Int,
        itemId: Int,
        isChecked: Boolean
    ) {
        when (itemId) {
            ITEM_ID_SHOW_NOTIFICATION_TOOLBAR -> {
                if (isChecked) {
                    // Turning the toolbar on starts its service through the manager; turning it
                    // off stops it.
                    QuickToolbarManager.getInstance(context).startToolbarServiceOnAppCreateIfNeeded()
                } else {
                    QuickToolbarManager.getInstance(context).stop()
                }

                activity?.let { act ->
                    Settings.setValue(act, getString(R.string.pref_notification_toolbar), isChecked)
                }
                Analytics.getInstance().sendEvent(
                    "CLK_NotificationToolbar",
                    hashMapOf<String, Any>("status" to isChecked)
                )
            }

            ITEM_ID_MESSAGE_POPUP_WINDOW -> {
                // The app-open ad is disabled only when switching on without overlay permission,
                // and this happens before the permission request opens. The preference is still
                // saved as on below; if the permission is still missing, onResume sets it back to
                // off.
                if (isChecked && !android.provider.Settings.canDrawOverlays(context)) {
                    AdsManager.getInstance().disableAppOpenAd()
                    activity?.let { OverlayPermissionHelper.requestOverlayPermission(it) }
                }

                activity?.let {
                    Settings.setValue(it, getString(R.string.pref_popup_window), isChecked)
                }
                (advanceAdapter?.findItemById(ITEM_ID_DISPLAY_POPUP_WINDOW_ON_LOCK_SCREEN) as ToggleItemView).setToggleButtonEnable(
                    isChecked
                )
                // Marks that the user has set the popup option themselves, whether it was turned
                // on or off. This is stored in the "app_config" preferences, separate from
                // Settings.
                activity!!.getSharedPreferences("app_config", Context.MODE_PRIVATE)?.edit()
                    ?.also {
                        it.putBoolean("user_set_popup_window", true)
                        it.apply()
                    }

                Analytics.getInstance().sendEvent(
                    "CLK_QuickMessagePopupWindow",
                    hashMapOf<String, Any>("status" to isChecked)
                )
            }

            ITEM_ID_DISPLAY_POPUP_WINDOW_ON_LOCK_SCREEN -> {
                activity?.let {
                    Settings.setValue(
                        it, getString(R.string.pref_quick_message_screen_lock),
                        isChecked
                    )
                }
                Analytics.getInstance().sendEvent(
                    "CLK_DisplayMessagePopupWindow",
                    hashMapOf<String, Any>("status" to isChecked)
                )
            }

            ITEM_ID_DELIVERY_REPORT -> {
                // Delivery reports and strip unicode send the new value to the server first and
                // then save it locally; the internal browser branch saves first and then sends.
                ApiUtils.updateDeliveryReports(Account.accountId, isChecked)
                activity?.let {
                    Settings.setValue(it,getString(R.string.pref_delivery_reports), isChecked)
                }
                Analytics.getInstance().sendEvent(
                    "CLK_DeliverReports",
                    hashMapOf<String, Any>("status" to isChecked)
                )
            }

            ITEM_ID_STRIP_UNICODE -> {
                ApiUtils.updateStripUnicode(Account.accountId, isChecked)
                activity?.let {
                    Settings.setValue(it, getString(R.string.pref_strip_unicode), isChecked)
                }
                Analytics.getInstance().sendEvent(
                    "CLK_StripUnicode",
                    hashMapOf<String, Any>("status" to isChecked)
                )
            }

            ITEM_ID_USE_INTERNAL_WEB_BROWSER -> {
                activity?.let {
                    Settings.setValue(it, getString(R.string.pref_internal_browser), isChecked)
                }
                ApiUtils.updateInternalBrowser(Account.accountId, isChecked)
                Analytics.getInstance().sendEvent(
                    "CLK_UseInternalWebBrowser",
                    hashMapOf<String, Any>(
                        "status" to isChecked
                    )
                )
            }
        }

        activity?.let { act ->
            Settings.forceUpdate(act)
        }
    }

    /**
     * The default view model factory gets empty creation extras instead of the fragment's
     * arguments or saved state.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_advance_future_setting, container, false)
        // setupView must come after inflation, because building the list reads rootView.
        setupView()
        Analytics.getInstance().sendEvent("ACT_EnterAdvancedSettings", null)
        return rootView
    }

    /**
     * Each time the screen comes back, for example after the overlay permission screen, missing
     * permission in either check sets the popup preference to off, shows its toggle as off, and
     * disables the lock screen toggle.
     */
    override fun onResume() {
        super.onResume()
        if (!OverlayPermissionHelper.hasOverlayPermission(requireContext()) || !android.provider.Settings.canDrawOverlays(
                context
            )
        ) {
            context?.let { act ->
                Settings.setValue(act, getString(R.string.pref_popup_window), false)
                Settings.forceUpdate(act)
            }
            (advanceAdapter?.findItemById(ITEM_ID_MESSAGE_POPUP_WINDOW) as ToggleItemView)?.setToggleButtonStatus(
                false
            )
            (advanceAdapter?.findItemById(ITEM_ID_DISPLAY_POPUP_WINDOW_ON_LOCK_SCREEN) as ToggleItemView)?.setToggleButtonEnable(
                false
            )
        }
    }

    /**
     * Handles taps on the text rows; tapping a toggle row reaches afterToggleButtonSwitched
     * instead.
     */
    override fun onThinkItemClick(item: ThinkItem?, position: Int, itemId: Int) {
        when (itemId) {
            ITEM_ID_CLEAR_CACHE -> {
                val dialog = AppCacheClearDialogFragment.newInstance()
                // Opened with the child fragment manager, so the dialog belongs to this fragment.
                dialog.show(childFragmentManager, "AppCacheClearDialogFragment")
            }

            ITEM_ID_SYNC_MESSAGE -> {
                // This cast requires the fragment to be hosted by SettingsActivity and throws if
                // it is not.
                val activity = activity as SettingsActivity
                val defaultSmsAppPackage = Telephony.Sms.getDefaultSmsPackage(activity)
                // Sync is refused only when some other app is the default SMS app. If there is no
                // default package at all (null or blank), sync goes ahead.
                if (!defaultSmsAppPackage.isNullOrBlank() && !PermissionsUtils.isDefaultSmsApp(
                        activity
                    )
                ) {
                    //用户未设为默认短信应用提示用户设为默认短信应用
                    Analytics.getInstance().sendEvent("ACT_FailSyncMessages", null)
                    ToastUtils.makeToast(activity, activity.getString(R.string.sync_data_need_permission))
                    return
                }

                // Both conditions must hold to refuse: progress above 0 and a status of exactly 2.
                if(SyncDataHelper.syncProcess > 0 && SyncDataHelper.syncStatus == 2) {
                    //正在迁移数据
                    Analytics.getInstance().sendEvent("ACT_FailSyncMessages", null)
                    ToastUtils.makeToast(activity, activity.getString(R.string.sync_data_need_permission))
                    return
                }

                Analytics.getInstance().sendEvent("ACT_StartSyncMessages", null)
                // Recorded when the user taps, so the logged time covers the whole sync.
                val startTime = System.currentTimeMillis()
                activity?.apply {
                    showProgress()
                    mSyncJob?.cancel()
                    // Inside apply, lifecycleScope is the activity's scope, so the job is tied to
                    // the activity's lifecycle and can outlive this fragment's view. The same
                    // scope is passed to syncMessage.
                    mSyncJob = lifecycleScope.launch(Dispatchers.IO) {
                        SyncDataHelper.syncMessage(this@apply, lifecycleScope)
                        withContext(Dispatchers.Main) {
                            // The container is hidden, progress reset to 0, status set to 3 and
                            // success logged only when progress ends above 98. For example, 99 or
                            // 100 finishes the sync, while 98 leaves everything as it was.
                            if (SyncDataHelper.syncProcess > 98) {
                                mBottomSyncDataContainer.visibility = View.GONE
                                SyncDataHelper.syncProcess = 0
                                SyncDataHelper.syncStatus = 3
                                val costTime = System.currentTimeMillis() - startTime
                                Analytics.getInstance().sendEvent(
                                    "ACT_SucceedSyncMessages",
                                    hashMapOf<String, Any>(
                                        "time" to costTime
                                    )
                                )
                            }
                        }
                    }
                }
            }

            ITEM_ID_DELAY_SENDING -> {
                activity?.apply {
                    // Starts at 0, which is the "off" row. It also stays 0 when the stored timeout
                    // matches none of the cases below.
                    var selected = 0
                    val dialogItems = arrayOf(
                        getString(R.string.off),
                        getString(R.string.one_second),
                        getString(R.string.three_seconds),
                        getString(R.string.five_seconds),
                        getString(R.string.ten_seconds),
                        getString(R.string.fifteen_seconds),
                        getString(R.string.thirty_seconds),
                        getString(R.string.one_minute)
                    )
                    // Maps the stored timeout back to a dialog row. For example, 5 *
                    // TimeUtils.SECOND gives selected = 3, which is the "five seconds" label, and
                    // TimeUtils.MINUTE gives 7.
                    when (Settings.delayedSendingTimeout) {
                        0L -> selected = 0
                        1L * TimeUtils.SECOND -> selected = 1
                        3 * TimeUtils.SECOND -> selected = 2
                        5 * TimeUtils.SECOND -> selected = 3
                        10 * TimeUtils.SECOND -> selected = 4
                        15 * TimeUtils.SECOND -> selected = 5
                        30 * TimeUtils.SECOND -> selected = 6
                        TimeUtils.MINUTE -> selected = 7
                    }

                    // Create object of AlertDialog Builder class
                    AlertDialog.Builder(this, R.style.CustomAlertDialogTheme)
                        .setTitle(getString(R.string.delayed_sending))
                        .setSingleChoiceItems(
                            dialogItems,
                            selected
                        ) { _: DialogInterface?, which: Int -> selected = which }
                        .setPositiveButton(
                            getString(R.string.ok)
                        ) { _: DialogInterface?, _: Int ->
                            Settings.setValue(
                                this,
                                getString(R.string.pref_delayed_sending),
                                dialogItems[selected]
                            )
                            // Only the OK button saves, and what it saves is the label text of the
                            // chosen row, not a time value. Cancel and row taps alone change only
                            // the local selected.
                            Settings.forceUpdate(this)
                        }
                        .setNegativeButton(getString(R.string.cancel), null)
                        .show()
                }
            }
        }
    }
}
