/*
 * Picks which prompt to show on the main message screen: the pro promotion, an overlay-permission
 * request, a rate dialog or a battery-optimization whitelist request. It bases the choice on two
 * counts: how many times the main page has been entered (from AppConfig) and how many times this
 * controller has seen the user return home from a message. The activity calls
 * increaseUserViewMessageBackHomeCounts on each return, which bumps the in-memory counter and
 * re-runs initMainPageShowDialog. Each show helper first checks its flags and show count in the
 * "app_config" shared preferences against REQUEST_DIALOG_SHOW_MAX_TIMES. It then posts the dialog
 * 500 ms later and stores the incremented count only if the dialog is actually shown.
 */
package xyz.fenvaria.messenger.activity.main

import android.content.Context
import android.os.Handler
import android.provider.Settings
import battery.BatteryOptimizationHelper
import com.welvelix.ui.activity.ProPromotionActivity
import dialog.RateDialogFragment
import dialog.RequestBatteryDialog
import dialog.RequestFloatingDialogFragment
import appconfig.AppConfig
import helper.ConversationFileHelper
import appconfig.OverlayPermissionHelper
import remoteconfig.AppSettings
import xyz.fenvaria.messenger.activity.MessengerActivity

/**
 * Tied to one MessengerActivity; the back-home counter lives only in this instance, so a new
 * controller starts again from zero.
 */
class MainRequestController(private val activity: MessengerActivity) {
    companion object {
        /**
         * Matched against AppConfig.getMainPageEnterCount; any count above three falls into the
         * last branch of initMainPageShowDialog.
         */
        const val USER_ENTER_APP_TIMES_ONE = 1
        const val USER_ENTER_APP_TIMES_TWO = 2
        const val USER_ENTER_APP_TIMES_THREE = 3
        /**
         * Matched against userViewMessageBackHomeTimes; values of 0 or above 4 match no inner
         * branch, so only the prompts outside the inner when can appear then.
         */
        const val VIEW_MESSAGE_BACK_HOME_TIMES_ONE = 1
        const val VIEW_MESSAGE_BACK_HOME_TIMES_TWO = 2
        const val VIEW_MESSAGE_BACK_HOME_TIMES_THREE = 3
        const val VIEW_MESSAGE_BACK_HOME_TIMES_FOUR = 4
        /**
         * Cap shared by the rate, battery and floating prompts: stored counts 0 and 1 pass, 2
         * blocks, so each prompt is shown at most twice.
         */
        const val REQUEST_DIALOG_SHOW_MAX_TIMES = 2

        /** The rate dialog's negative button: opens the feedback email. */
        @JvmStatic
        fun runRateEmailCallback(controller: MainRequestController) {
            controller.activity.displayEmail()
        }
    }

    /**
     * Starts at 0 and is changed only by increaseUserViewMessageBackHomeCounts; it is never reset
     * within this instance.
     */
    private var userViewMessageBackHomeTimes: Int = 0

    /**
     * Passed to BatteryOptimizationHelper, so the outcome reaches the activity's onActivityResult
     * under this code.
     */
    val REQUEST_CODE_IGNORE_BATTERY_OPTIMIZATION = 257

    /**
     * 显示评分弹窗
     */
    private fun showRateDialogIfNeed() {
        val sp =
            activity.getSharedPreferences("app_config", Context.MODE_PRIVATE)
        // Stops for good once is_rate_submit is true or the rate dialog has been shown twice.
        if ((sp?.getBoolean("is_rate_submit", false) == true)
            || ConversationFileHelper.getRequestRateDialogTimes(activity) >= REQUEST_DIALOG_SHOW_MAX_TIMES
        ) {
            return
        }

        // Created before the delay so the posted check of isAdded and isStateSaved refers to this
        // same instance.
        val dialog = RateDialogFragment()
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, such as the main thread.
        Handler().postDelayed({
            // The activity can finish within the 500 ms, and a fragment cannot be added after its
            // state is saved, so in those cases nothing is shown or counted.
            if (!activity.isFinishing && !activity.isDestroyed
                && !dialog.isAdded
                && !dialog.isStateSaved
            ) {
                dialog.showSafely(
                    activity,
                    RateDialogFragment::class.simpleName
                )
                // Set in the same posted task right after showing, so it is in place before any
                // later button tap is handled.
                dialog.negativeListener = {
                    activity.displayEmail()
                }
                // Re-read at show time rather than reused from the earlier check; for example, a
                // stored 1 becomes 2, which blocks the next attempt.
                val requestTimes = ConversationFileHelper.getRequestRateDialogTimes(activity)
                val newRequestTime = requestTimes + 1
                val sp =
                    activity.getSharedPreferences(
                        "app_config",
                        Context.MODE_PRIVATE
                    )
                val editor = sp?.edit()
                editor?.run {
                    putLong("request_rate_dialog_times", newRequestTime)
                    apply()
                }
            }
        }, 500L)
    }

    /** 请求电池优化白名单 **/
    private fun showRequestBatteryIfNeed() {
        val sp =
            activity.getSharedPreferences("app_config", Context.MODE_PRIVATE)
        // Stops once the user has tapped the request button (battery_dialog_setup) or the dialog
        // has been shown twice.
        if ((sp?.getBoolean("battery_dialog_setup", false) == true)
            || ConversationFileHelper.getRequestBatteryDialogTimes(activity) >= REQUEST_DIALOG_SHOW_MAX_TIMES
        ) {
            return
        }
        val requestBatteryDialog = RequestBatteryDialog()
        Handler().postDelayed({
            if (!activity.isFinishing && !activity.isDestroyed
                && !requestBatteryDialog.isAdded
                && !requestBatteryDialog.isStateSaved
            ) {
                requestBatteryDialog.showSafely(activity, RequestBatteryDialog::class.simpleName)
                requestBatteryDialog.requestBatteryPermissionListener = object :
                    RequestBatteryDialog.OnRequestBatteryListener {
                    override fun onRequestBattery() {
                        // The flag below is set as soon as the system request is launched, whether
                        // or not the user then grants the exemption.
                        BatteryOptimizationHelper.requestIgnoreBatteryOptimization(activity, REQUEST_CODE_IGNORE_BATTERY_OPTIMIZATION)
                        val sp = activity.getSharedPreferences(
                            "app_config",
                            Context.MODE_PRIVATE
                        )
                        val editor = sp?.edit()
                        editor?.let {
                            it.putBoolean("battery_dialog_setup", true)
                            it.apply()
                        }
                    }
                }
                // The show count rises on every display, independent of whether the listener ever
                // fires.
                val requestTimes = ConversationFileHelper.getRequestBatteryDialogTimes(activity)
                val newRequestTime = requestTimes + 1
                val sp =
                    activity.getSharedPreferences(
                        "app_config",
                        Context.MODE_PRIVATE
                    )
                val editor = sp?.edit()
                editor?.let {
                    it.putLong("request_battery_dialog_times", newRequestTime)
                    it.apply()
                }
            }
        }, 500L)
    }

    private fun showRequestFloatingIfNeed() {
        // Does nothing at all when the overlay permission is already granted.
        if (!Settings.canDrawOverlays(activity)) {
            val sp =
                activity.getSharedPreferences(
                    "app_config",
                    Context.MODE_PRIVATE
                )
            // A true user_set_popup_window flag suppresses this prompt entirely.
            if ((sp?.getBoolean("user_set_popup_window", false) == true)) {
                return
            }
            val requestTime = ConversationFileHelper.getShowRequestFloatingDialogTimes(activity)
            if (requestTime < REQUEST_DIALOG_SHOW_MAX_TIMES) {
                // Example: a call 23 hours after the last show gives 82,800,000 ms, which is at
                // most 86,400,000, so it returns; after 25 hours it goes on.
                val interval = System.currentTimeMillis() - ConversationFileHelper.getShowRequestFloatingDialogTimestamp(activity)
                // 多次执行 二次检查 距离上次显示已过去24小时
                if (interval <= 86400000L) {
                    return
                }
                val instance =
                    AppSettings.getInstance()
                // Read from remote settings with a default of false, so the prompt stays off
                // unless the remote value turns it on.
                if (!instance.getBoolean(instance.getKey("app_AskEnableQuickSmsPopupDialog"), false)) {
                    return
                }
                val dialog = RequestFloatingDialogFragment()

                Handler().postDelayed({
                    if (!activity.isFinishing && !activity.isDestroyed
                        && !dialog.isAdded
                        && !dialog.isStateSaved
                    ) {
                        dialog.showSafely(
                            activity,
                            RequestFloatingDialogFragment::class.simpleName
                        )
                        dialog.requestFloatingPermissionListener = object :
                            RequestFloatingDialogFragment.OnRequestFloatingListener {

                            override fun onRequestFloating() {
                                // Checked again at tap time, since the permission may have been
                                // granted between showing and tapping.
                                if (!Settings.canDrawOverlays(activity)) {
                                    OverlayPermissionHelper.requestOverlayPermission(activity)
                                }
                            }

                        }
                        // The count and the timestamp are both written only when the dialog is
                        // really shown; together they drive the cap and the 24-hour gap above.
                        val requestTimes = ConversationFileHelper.getShowRequestFloatingDialogTimes(activity)
                        val newRequestTime = requestTimes + 1
                        val sp =
                            activity.getSharedPreferences(
                                "app_config",
                                Context.MODE_PRIVATE
                            )
                        val editor = sp?.edit()
                        editor?.let {
                            it.putLong("show_request_floating_dialog_times", newRequestTime)
                            it.apply()
                        }
                        val curTime = System.currentTimeMillis()
                        val sp2 =
                            activity.getSharedPreferences(
                                "app_config",
                                Context.MODE_PRIVATE
                            )
                        val editor2 = sp2?.edit()
                        editor2?.let {
                            it.putLong("show_request_floating_dialog_timestamp", curTime)
                            it.apply()
                        }
                    }
                }, 500L)
            }
        }
    }

    /**
     * Example: enter count 2, launched without a conversation, second return home → the floating
     * check runs, then the rate dialog. conversationId is -1 when the intent has no
     * conversation_id extra.
     */
    fun initMainPageShowDialog() {
        val conversationId = activity.intent.getLongExtra("conversation_id", -1L)
        val userEnterAppTimes = AppConfig.getMainPageEnterCount(activity)
        // Runs on every call, including each back-home re-evaluation, whenever the enter count is
        // 1 or getLastPromotionTime returns 0.
        if (userEnterAppTimes == 1 || ConversationFileHelper.getLastPromotionTime(activity) == 0L) {
            ProPromotionActivity.showIfNeeded(activity, "pro_promote_new")
        }
        when {
            // Unlike the later branches, the first-entry branch has no conversationId check, so it
            // also applies when launched into a conversation.
            userEnterAppTimes == USER_ENTER_APP_TIMES_ONE -> {
                when (userViewMessageBackHomeTimes) {
                    // 第一次返回消息主界面
                    VIEW_MESSAGE_BACK_HOME_TIMES_ONE -> {

                    }
                    // 第二次返回消息主界面
                    VIEW_MESSAGE_BACK_HOME_TIMES_TWO -> {
                        showRequestFloatingIfNeed()
                    }
                    // 第三次返回消息主界面
                    VIEW_MESSAGE_BACK_HOME_TIMES_THREE -> {
                    }
                    // 第四次返回消息主界面
                    VIEW_MESSAGE_BACK_HOME_TIMES_FOUR -> {
                        showRateDialogIfNeed()
                    }
                }
            }
            // 二次进入消息列表页，未点击进入具体消息时
            userEnterAppTimes == USER_ENTER_APP_TIMES_TWO && conversationId == -1L -> {
                // 二次进入消息页 浮窗权限请求弹窗开始
                showRequestFloatingIfNeed()
                when (userViewMessageBackHomeTimes) {
                    // 第一次返回消息主界面
                    VIEW_MESSAGE_BACK_HOME_TIMES_ONE -> {
                    }
                    // 第二次返回消息主界面
                    VIEW_MESSAGE_BACK_HOME_TIMES_TWO -> {
                        showRateDialogIfNeed()
                    }
                    // 第三次返回消息主界面
                    VIEW_MESSAGE_BACK_HOME_TIMES_THREE -> {
                    }
                    // 第四次返回消息主界面
                    VIEW_MESSAGE_BACK_HOME_TIMES_FOUR -> {
                        showRequestBatteryIfNeed()
                    }
                }
            }
            // 三次进入消息列表页，未点击进入具体消息时
            userEnterAppTimes == USER_ENTER_APP_TIMES_THREE && conversationId == -1L-> {
                // 三次进入消息页 浮窗权限请求弹窗开始
                showRequestFloatingIfNeed()
                when (userViewMessageBackHomeTimes) {
                    // 第一次返回消息主界面
                    VIEW_MESSAGE_BACK_HOME_TIMES_ONE -> {
                    }
                    // 第二次返回消息主界面
                    VIEW_MESSAGE_BACK_HOME_TIMES_TWO -> {
                        showRateDialogIfNeed()
                    }
                    // 第三次返回消息主界面
                    VIEW_MESSAGE_BACK_HOME_TIMES_THREE -> {
                    }
                    // 第四次返回消息主界面
                    VIEW_MESSAGE_BACK_HOME_TIMES_FOUR -> {
                        showRequestBatteryIfNeed()
                    }
                }
            }
            // 三次以上进入消息列表页，未点击进入具体消息时
            userEnterAppTimes > USER_ENTER_APP_TIMES_THREE && conversationId == -1L-> {
                when (userViewMessageBackHomeTimes) {
                    // 第一次返回消息主界面
                    VIEW_MESSAGE_BACK_HOME_TIMES_ONE -> {
                        showRateDialogIfNeed()
                    }
                    // 第二次返回消息主界面
                    VIEW_MESSAGE_BACK_HOME_TIMES_TWO -> {
                    }
                    // 第三次返回消息主界面
                    VIEW_MESSAGE_BACK_HOME_TIMES_THREE -> {
                        showRequestBatteryIfNeed()
                    }
                    // 第四次返回消息主界面
                    VIEW_MESSAGE_BACK_HOME_TIMES_FOUR -> {
                    }
                }
            }
        }
    }

    /**
     * The first call raises the counter from 0 to 1, so the VIEW_MESSAGE_BACK_HOME_TIMES_ONE
     * branches apply from then on.
     */
    fun increaseUserViewMessageBackHomeCounts() {
        userViewMessageBackHomeTimes++
        initMainPageShowDialog()
    }

    fun obtainUserViewMessageBackHomeTimes() = userViewMessageBackHomeTimes
}
