/*
 * Builds the main messaging screen as an abstract activity: subclasses supply the layout id, the
 * navigation and snooze controllers and the view and toolbar hooks, and the many controller
 * objects do most of the drawer, search, intent, color and permission work. onCreate sends
 * start-up analytics, checks the license, inflates the layout, wires the compose button (plain
 * tap, or hold to reach the private list when that entrance is hidden) and the default-SMS and
 * overlay cards, then loads the bottom banner. onStart, onResume, onPause, onStop and onDestroy
 * show or hide those cards and pause, resume or destroy the banner in step with the lifecycle, and
 * onStart also starts a background contact refresh. Message sync progress lives in static fields
 * of SyncDataHelper that both showProgress and showSyncMessage read and reset. Every lazily found
 * view may be read only after setContentView in onCreate, because a null lookup fails the cast.
 */
package xyz.fenvaria.messenger.activity

import app.ads.debug.DispatchClickListener
import app.autoreply.ActionClickListener
import app.callbacks.ClickRouter
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.provider.Telephony
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import appconfig.AppConfig
import appconfig.OverlayPermissionHelper
import update.UpdateManager
import update.UpdateDialogFragment
import com.velvotra.core.AdsManager
import com.velvotra.core.model.AdType
import com.velvotra.director.AdDirector
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.welvelix.license.business.model.DowngradeType
import com.welvelix.license.business.model.LicenseChangeType
import com.welvelix.license.business.model.UserType
import com.welvelix.ui.activity.ProPromotionActivity
import common.AppContext
import common.CoroutineScopeUtils
import logging.Logger3
import dialog.ExitConfirmDialog
import dialog.RequestPrivateSetPasswordDialog
import event.ConversationListUpdateEvent
import event.TitleUpdateEvent
import feature.FeatureConfig
import interstitial.InterstitialAdHelper
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import license.LicenseManager
import app.license.LicenseRefreshListener
import app.license.billing.RefreshLicenseParam
import licensedialog.LicenseDowngradeDialogs
import network.NetworkUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import remoteconfig.AppSettings
import app.sync.SyncDataHelper
import analytics.Analytics
import xyz.fenvaria.messenger.activity.compose.CreateConversationActivity
import xyz.fenvaria.messenger.activity.main.MainAccountController
import xyz.fenvaria.messenger.activity.main.MainColorController
import xyz.fenvaria.messenger.activity.main.MainInsetController
import xyz.fenvaria.messenger.activity.main.MainIntentHandler
import xyz.fenvaria.messenger.activity.main.MainNavigationController
import xyz.fenvaria.messenger.activity.main.MainOnStartDelegate
import xyz.fenvaria.messenger.activity.main.MainPermissionHelper
import xyz.fenvaria.messenger.activity.main.MainRequestController
import xyz.fenvaria.messenger.activity.main.MainResultHandler
import xyz.fenvaria.messenger.activity.main.MainSearchHelper
import xyz.fenvaria.messenger.activity.main.SnoozeController
import xyz.fenvaria.messenger.fragment.PrivateConversationListFragment
import xyz.fenvaria.messenger.fragment.StarListFragment
import xyz.fenvaria.messenger.fragment.settings.MyAccountFragment
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.model.Template
import xyz.fenvaria.messenger.shared.data.pojo.BaseTheme
import xyz.fenvaria.messenger.shared.service.QuickToolbarManager
import xyz.fenvaria.messenger.shared.service.notification.NotificationConstants
import xyz.fenvaria.messenger.shared.util.ActivityUtils
import xyz.fenvaria.messenger.shared.util.AnimationUtils
import xyz.fenvaria.messenger.shared.util.ContactUtils
import xyz.fenvaria.messenger.shared.util.DrawerItemHelper
import xyz.fenvaria.messenger.shared.util.PermissionsUtils
import xyz.fenvaria.messenger.shared.util.PromotionUtils
import xyz.fenvaria.messenger.shared.util.UnreadBadger
import xyz.fenvaria.messenger.shared.util.UpdateUtils
import xyz.fenvaria.messenger.shared.view.WhitableToolbar
import xyz.fenvaria.messenger.shared.widget.MessengerAppWidgetProvider
import xyz.fenvaria.messenger.R

/**
 * The root UI view as an Activity. This will have the Drawer layout and hold all of the other fragments
 * open depending on what the user is doing.
 */
abstract class MessengerActivity : BaseAppActivity() {
    /**
     * Debug logger for this screen, used for the consent, quick-toolbar, resume and
     * license-downgrade messages.
     */
    val gDebug = Logger3("MessengerActivity")

    // Controllers
    val navController: MainNavigationController by lazy { generateMainNavigationController() }
    /**
     * These controllers are created when the instance is constructed, before onCreate runs, and
     * each holds this activity; only navController and snoozeController go through the abstract
     * factories.
     */
    val accountController = MainAccountController(this)
    val intentHandler = MainIntentHandler(this)
    val searchHelper = MainSearchHelper(this)
    val snoozeController: SnoozeController by lazy { generateSnoozeController() }
    val insetController = MainInsetController(this)
    /**
     * Used to recolor the page after every activity result, on each resume and on each start.
     */
    private val colorController = MainColorController(this)
    val startDelegate = MainOnStartDelegate(this)
    /**
     * Private, but the companion click handlers also reach it to request the default SMS role.
     */
    private val permissionHelper = MainPermissionHelper(this)
    private val resultHandler = MainResultHandler(this)
    val mainRequestController = MainRequestController(this)

    /**
     * Contact refresh started in onStart; it is cleared back to null on the main thread when done,
     * and onStart launches a new one only when this is null or no longer active, so repeated
     * starts do not stack refreshes. Cancelled in onDestroy.
     */
    var mSyncContactsJob: Job? = null
    /**
     * showSyncMessage cancels the previous sync job before it launches a new one, so at most one
     * sync launched from here is kept.
     */
    private var mSyncJob: Job? = null
    private var mRequestBlockCountJob: Job? = null

    // Fields
    @get:JvmName("navViewLazy")
    private val navView: NavigationView by lazy { findViewById<View>(R.id.navigation_view) as NavigationView }
    /**
     * Built on the navigation view; reused to rebuild the drawer in onCreate and whenever a
     * TitleUpdateEvent arrives.
     */
    val drawerItemHelper: DrawerItemHelper by lazy { DrawerItemHelper(getNavView()) }
    val toolbar: WhitableToolbar by lazy { findViewById<View>(R.id.toolbar) as WhitableToolbar }
    val fab: FloatingActionButton by lazy { findViewById<View>(R.id.fab) as FloatingActionButton }
    val snackbarContainer: FrameLayout by lazy { findViewById<FrameLayout>(R.id.snackbar_container) }
    @get:JvmName("contentLazy")
    private val content: View by lazy { findViewById(android.R.id.content) }
    /**
     * Placeholder inside the ads container that is removed once a banner is actually shown.
     */
    private val mBottomAdsPlaceHolder: View by lazy { findViewById(R.id.bottom_banner_pro_place_view) }
    @get:JvmName("mBottomAdsContainerLazy")
    private val mBottomAdsContainer: FrameLayout by lazy { findViewById(R.id.ads_bottom_card_container) }
    @get:JvmName("mBottomAdsRootContainerLazy")
    private val mBottomAdsRootContainer: View by lazy { findViewById(R.id.view_ad_bottom_root_container) }
    /**
     * Null unless loadAndShowBannerAdIfNeeded ran; onPause pauses it, onResume resumes it and
     * onDestroy destroys it.
     */
    private var mBannerAdPresenter: AdsManager.BannerAdPresenter? = null
    @get:JvmName("mDefaultSmsContainerLazy")
    private val mDefaultSmsContainer: View by lazy { findViewById(R.id.view_set_default_message) }
    @get:JvmName("mRequestFloatingContainerLazy")
    private val mRequestFloatingContainer: View by lazy { findViewById(R.id.view_request_floating) }
    @get:JvmName("mSyncDataContainerLazy")
    private val mSyncDataContainer: View by lazy { findViewById(R.id.view_sync_data) }
    /**
     * Read from the starting intent with a default of true; when false the enter-main-page
     * analytics event is skipped.
     */
    private var mIsShouldSendTrack = true
    /**
     * Bound to the looper of the thread that constructs the activity; it drives the progress
     * ticks, and onPause removes every callback on it, which stops the progress animation until
     * onStart calls showProgress again.
     */
    val handler = Handler()

    /**
     * Set when the long-press action fires and reset on each ACTION_DOWN; on release the compose
     * screen opens only while it is still false, so a completed hold does not also open compose.
     */
    private var hasRun = false      // Flag to track if the runnable has run

    /**
     * Both are assigned near the end of onCreate and dereferenced with !! by the touch listener;
     * touches only arrive after onCreate returns, so both are set by then.
     */
    private var runnable: Runnable? = null
    private var mHandler: Handler? = null


    /**
     * True while the conversation list is in multi-select; the options menu then skips the main
     * menu and back closes multi-select first.
     */
    var selectedModel: Boolean = false
    var vConversationTopBar: View? = null
        set(vConversationTopBar) {
            field = vConversationTopBar
        }

    /**
     * Subclass hooks: the two factories feed the lazy controllers, getInflatedViewId gives the
     * layout passed to setContentView, onInitView runs as the last step of onCreate, and
     * onModifyToolbar receives the current selectedModel through modifyToolbar.
     */
    abstract fun generateMainNavigationController(): MainNavigationController
    abstract fun generateSnoozeController(): SnoozeController
    abstract fun onInitView()
    abstract fun onInitData()
    abstract fun onModifyToolbar(selectedModel: Boolean)
    abstract fun getInflatedViewId(): Int

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only on a fresh creation, not on recreation: the first time the app_config flag is
        // missing, it is written as true before the event is sent, so the event goes out once per
        // install unless the preferences are cleared.
        if (savedInstanceState == null) {
            val appConfigPreferences = getSharedPreferences("app_config", MODE_PRIVATE)
            if (appConfigPreferences == null || !appConfigPreferences.getBoolean("has_sent_oobe_done", false)) {
                val editor = getSharedPreferences("app_config", MODE_PRIVATE)?.edit()
                editor?.putBoolean("has_sent_oobe_done", true)
                editor?.apply()
                Analytics.getInstance().sendEvent("th_oobe_donw", null)
            }
        }

        // The count is read before it is increased, so it is the number of earlier entries.
        // Example: on the first entry after the intro it reads 0 and stores 1, so neither the
        // enter event nor the old-user promotion fires; the next entry reads 1 and fires both.
        // While firstStart is set, the count is not increased.
        val mainActivityCount = AppConfig.getMainPageEnterCount(this)
        val settings = Settings
        if (!settings.firstStart) {
            AppConfig.setMainPageEnterCount(this, mainActivityCount + 1)
        }
        // Sent on every creation, including recreation, with whether the device currently routes
        // through a VPN.
        val userParams = HashMap<String, Any>()
        userParams["is_using_vpn"] = NetworkUtils.isUsingVpn(this)
        Analytics.getInstance().sendEvent("ACT_User", userParams)
        mIsShouldSendTrack = intent.getBooleanExtra("should_send_track", true)
        if (!settings.firstStart && mainActivityCount > 0 && mIsShouldSendTrack) {
            Analytics.getInstance().sendEvent("ACT_EnterMainPage", null)
        }

        // Registers the @Subscribe methods below; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this)

        if (mainActivityCount > 0) {
            ProPromotionActivity.showIfNeeded(this, "pro_promote_old")
        }

        // Runs before the layout is set, so the forced settings are already in place when the
        // views and colors are first configured.
        initSettingData()
        ActivityUtils.setStatusBarColor(this, getColor(R.color.white))
        UpdateUtils(this).checkForUpdate()
        checkUserLicenses()

        // Every lazy view field resolves only after this call; touching one earlier would cast a
        // null lookup and throw.
        setContentView(getInflatedViewId())

        initToolbar()

        // With the private entrance visible a plain click listener opens compose; with it hidden
        // the listener is cleared and the touch listener below handles both tap and hold.
        if (!AppConfig.isPrivateEntranceHidden(baseContext)) {
            fab.setOnClickListener {
                startActivity(Intent(applicationContext, CreateConversationActivity::class.java))
                Analytics.getInstance().sendEvent("CLK_AddContact", null)
            }
        } else {
            fab.setOnClickListener(null)
        }
        // Set touch listener
        fab.setOnTouchListener(object : View.OnTouchListener {
            // Reset on every press; the release branch checks it before cancelling the pending
            // callback.
            private var isLongPressed = false

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (!AppConfig.isPrivateEntranceHidden(baseContext)) {
                    return false
                }
                when (event!!.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fab.background = RippleDrawable(ColorStateList.valueOf(-1), null, null)
                        hasRun = false  // Reset the flag
                        isLongPressed = false
                        val remoteConfig = AppSettings.getInstance()
                        mHandler!!.postDelayed(runnable!!, remoteConfig.getLong(remoteConfig.getKey("app_PrivateLongClickTime"), 3000L))
                        return true
                    }

                    // A cancelled gesture is treated exactly like a release, so it can also open
                    // compose when the hold had not completed.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fab.background = null
                        if (!isLongPressed) {
                            mHandler!!.removeCallbacks(runnable!!)
                            if (!hasRun) {
                                startActivity(Intent(applicationContext, CreateConversationActivity::class.java))
                                Analytics.getInstance().sendEvent("CLK_AddContact", null)
                            }
                        }
                        return true
                    }

                    // Moves are consumed so the gesture stays with the button and the pending hold
                    // is not cut short by the parent.
                    MotionEvent.ACTION_MOVE -> return true
                    else -> return false
                }
            }
        })

        intentHandler.dismissIfFromNotification()


        // The saved navigation selection is restored before the conversations are displayed from
        // the same saved state.
        intentHandler.restoreNavigationSelection(savedInstanceState)

        navController.conversationActionDelegate.displayConversations(savedInstanceState, true)

        intentHandler.displayPrivateFromNotification()

        navController.initToolbarTitleClick()

        // check for an existing account or start the new intro
        accountController.startIntroOrLogin(savedInstanceState)

        insetController.applyWindowStatusFlags()

        // record the measured sizes used by the animations
        val view = findViewById<View>(R.id.content)
        // Posted so the heights are read after the first layout pass; read directly in onCreate
        // they would still be zero.
        view.post { runViewTask(view, this) }

        // prepare the drawer with the expanded flag options
        drawerItemHelper.prepareDrawer(FeatureConfig.isFoldersEnabled())

        if (settings.baseTheme == BaseTheme.BLACK) {
            // don't show the navigation bar divider
            val navBarDivider = findViewById<View>(xyz.fenvaria.messenger.shared.R.id.nav_bar_divider)
            navBarDivider?.visibility = View.GONE
        }

        // Starts the quick-compose notification service only when the user has turned the
        // notification toolbar on.
        if (settings.supportNotificationToolbar) {
            QuickToolbarManager.getInstance(this).startToolbarServiceOnAppOpenIfNeeded()
            gDebug.debug("start quick compose notification service")
        }

        // The consent flow is skipped while the app is still on its first start.
        if (!settings.firstStart) {
            gDebug.debug("Handle ump start")
            AdDirector.handleUmp(this) { gDebug.debug("Handle ump complete") }
        }


        loadBottomAds()

        //init template data
        val needInitTemplateData = getSharedPreferences("app_config", MODE_PRIVATE)?.getBoolean("should_init_template", true) != false
        if (needInitTemplateData) {
            initTemplateData()
        }

        // The long-press callback and its handler are created here, after the touch listener that
        // uses them, which works because no touch can be delivered before onCreate returns.
        mHandler = Handler()

        runnable = androidx.activity.g_2(this, 22)

        fab.show()

        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // On API 34 and later, when the user has not changed the repeat-alert setting (the stored
        // value is missing or false) and exact alarms may not be scheduled, repeat notifications
        // are forced to never.
        if (Build.VERSION.SDK_INT >= 34) {
            val userChangeAlertRepeat = getSharedPreferences("app_config", MODE_PRIVATE)?.getBoolean("user_change_alert_repeat", false)
            if (userChangeAlertRepeat?.not() != false && !alarmManager.canScheduleExactAlarms()) {
                val prefManager = PreferenceManager.getDefaultSharedPreferences(this)
                val editor = prefManager.edit()
                editor.putString(getString(R.string.pref_repeat_notifications), "never")
                editor.apply()
            }
        }
        mDefaultSmsContainer.findViewById<View>(R.id.iv_close).setOnClickListener(DispatchClickListener(this, 15))
        mDefaultSmsContainer.findViewById<View>(R.id.tv_set).setOnClickListener(DispatchClickListener(this, 15))

        // Read once here and captured by the card's listener, so later changes of the default SMS
        // app are not seen by that listener.
        val defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(this)

        mDefaultSmsContainer.setOnClickListener(ActionClickListener(this, defaultSmsPackage, 2))

        mRequestFloatingContainer.setOnClickListener(ClickRouter(this, 12))


        // The update check runs only on a fresh creation, so rotating the screen does not show the
        // dialog again.
        if (savedInstanceState == null) {
            checkAppUpdate()
        }

        // Handled both here and in onNewIntent, so a jump works whether it starts the activity or
        // reaches a running one.
        checkAndHandleJumpIntent(intent)

        isMenuItemShown()

        initView()
    }

    /**
     * Runs on every creation: the three settings are forced to false and the settings cache is
     * reloaded so the new values take effect at once.
     */
    private fun initSettingData() {
        Settings.setValue(this, getString(xyz.fenvaria.messenger.shared.R.string.pref_apply_primary_color_toolbar), false)
        Settings.setValue(this, getString(xyz.fenvaria.messenger.shared.R.string.pref_apply_primary_old_theme), false)
        Settings.setValue(this, getString(xyz.fenvaria.messenger.shared.R.string.pref_conversation_categories), false)
        Settings.forceUpdate(this)
    }

    /**
     * Inserts the nine default templates, numbered 0 to 8, in order; the flag is written only
     * after all inserts, so an interrupted run repeats on the next start.
     */
    private fun initTemplateData() {
        val templates = ArrayList<Template>()
        templates.add(Template(getString(R.string.default_template_0)))
        templates.add(Template(getString(R.string.default_template_1)))
        templates.add(Template(getString(R.string.default_template_2)))
        templates.add(Template(getString(R.string.default_template_3)))
        templates.add(Template(getString(R.string.default_template_4)))
        templates.add(Template(getString(R.string.default_template_5)))
        templates.add(Template(getString(R.string.default_template_6)))
        templates.add(Template(getString(R.string.default_template_7)))
        templates.add(Template(getString(R.string.default_template_8)))
        for (template in templates) {
            DataSource.insertTemplate(this, template, false)
        }
        getSharedPreferences("app_config", MODE_PRIVATE)?.edit()?.putBoolean("should_init_template", false)?.apply()
    }


    /**
     * The menu icon and home-as-up are set only when the layout does not pin the drawer open; with
     * a pinned drawer the toolbar shows no navigation icon.
     */
    private fun initToolbar() {
        setSupportActionBar(toolbar)
        if (supportActionBar != null && !resources.getBoolean(R.bool.pin_drawer)) {
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_menu)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Three cases: outside settings and multi-select the main menu is inflated, with icons tinted
     * to the toolbar text color and search wired up; in the private list only the add-private
     * action is inflated; in any other state nothing is inflated.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (!navController.inSettings && !selectedModel) {
            menuInflater.inflate(R.menu.activity_messenger, menu)

            // The edit-folders item follows the folders feature flag.
            val isFunctionShown = FeatureConfig.isFoldersEnabled()
            menu.findItem(R.id.drawer_edit_folders).isVisible = isFunctionShown

            var icon = menu.findItem(R.id.menu_main_pro).icon
            icon?.setTintList(ColorStateList.valueOf(toolbar.textColor))

        // search
            val searchItem = menu.findItem(R.id.menu_search)
            icon = searchItem.icon
            icon?.setTintList(ColorStateList.valueOf(toolbar.textColor))

            // set text color
            icon = menu.findItem(R.id.menu_theme_settings).icon
            icon?.setTintList(ColorStateList.valueOf(toolbar.textColor))

            searchHelper.setup(searchItem)
        } else if (navController.inPrivate) {
            menuInflater.inflate(R.menu.private_add, menu)
            val drawable = menu.findItem(R.id.menu_add_private_conversation).icon
            drawable?.setTintList(ColorStateList.valueOf(toolbar.textColor))
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun getTopBar(): View {
        return toolbar
    }

    /**
     * Back is consumed by the first step that applies: the star list fragment handles it, an open
     * scheduled-message editor is removed, an open drawer closes, multi-select ends, an open
     * search closes, or the navigation controller steps back. Only when none applies is the exit
     * confirmation shown, and confirming finishes the whole task affinity. Any exception falls
     * back to the default back behaviour.
     */
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentByTag("StarListFragment")
        if (fragment is StarListFragment) {
            fragment.handleBackPressedEvent()
            return
        }
        try {
            val target = supportFragmentManager.findFragmentByTag("ScheduledMessagesEditFragment")
            when {
                target != null -> {
                    val manager = supportFragmentManager
                    val ft = manager.beginTransaction()
                    ft.remove(target)
                    ft.commit()
                }

                // closeDrawer returns true when it closed an open drawer, which ends the back
                // handling.
                !navController.closeDrawer() -> when {
                    selectedModel -> navController.closeMultipleModel()
                    !searchHelper.closeSearch() -> when {
                        !navController.backPressed() -> {
                            val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                            // The running-task list is only logged.
                            val taskInfo = activityManager.getRunningTasks(10)
                            Log.d("MessengerActivity", "onBackPressed: " + taskInfo.size)
                            val confirmDialog = ExitConfirmDialog()
                            confirmDialog.onConfirmExit = Runnable { finishAffinity() }
                            confirmDialog.showSafely(this, "ExitConfirmDialog")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            super.onBackPressed()
        }
    }

    /**
     * Leaving the page dismisses pending swipe snackbars, tells the inset controller, marks no
     * conversation as open, pauses the banner and stops every callback on the shared handler.
     */
    override fun onPause() {
        super.onPause()
        if (navController.conversationListFragment != null) {
            navController.conversationListFragment!!.swipeHelper.dismissSnackbars()
        }
        insetController.onPause()
        // Zero means no conversation is open; onResume sets it again from the open message list.
        NotificationConstants.CONVERSATION_ID_OPEN = 0
        if (mBannerAdPresenter != null) {
            AdsManager.getInstance().trackAdNotShown(AdType.Banner, "B_HomePageBottom", "scene_pause_show")
            mBannerAdPresenter!!.pause()
        }
        handler.removeCallbacksAndMessages(null)
    }

    private fun getContent(): View {
        return content
    }

    /**
     * Same final step as back navigation, used when the star list finishes its own back handling.
     */
    fun handleReturnStarredListPage() {
        if (!navController.backPressed()) {
            val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val taskInfo = activityManager.getRunningTasks(10)
            Log.d("MessengerActivity", "onBackPressed: " + taskInfo.size)
            val confirmDialog = ExitConfirmDialog()
            confirmDialog.onConfirmExit = Runnable { finishAffinity() }
            confirmDialog.showSafely(this, "ExitConfirmDialog")
        }
    }

    fun modifyToolbar() {
        onModifyToolbar(selectedModel)
    }

    /**
     * Every result reloads the settings, recolors the page and is passed to the result handler and
     * the account controller; exceptions, including those from the super call, are printed and
     * swallowed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            // Read once before the branches so both the card visibility and the follow-up sync use
            // the same answer.
            val defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(this)
            // For the default-SMS request the outcome is logged by checking whether this app is now the
            // default SMS app. The card is then shown or hidden to match, and the result is
            // forwarded to the conversation list.
            if (requestCode == PermissionsUtils.REQUEST_DEFAULT_SMS_APP) {
                if (PermissionsUtils.checkIsNotDefaultSmsApp(this)) {
                    Analytics.getInstance().sendEvent("ACT_FailToSetupMSGPlus", null)
                } else {
                    Analytics.getInstance().sendEvent("ACT_SuccessSetupMSGPlus", null)
                }
                val needShowSetDefaultSMSView =
                    defaultSmsPackage != null && !defaultSmsPackage.isBlank() && !PermissionsUtils.isDefaultSmsApp(this)
                mDefaultSmsContainer.visibility = if (needShowSetDefaultSMSView) View.VISIBLE else View.GONE
                val fragment = navController.conversationListFragment
                fragment?.onActivityResult(
                    requestCode,
                    resultCode,
                    data
                )
            }
            Settings.forceUpdate(this)
            colorController.colorActivity()
            colorController.configureGlobalColors()
            resultHandler.handle(requestCode, resultCode, data)
            accountController.startLoad(requestCode)

            // When this app is now the default, or no default package is reported at all, the
            // optional interstitial runs and the message sync starts after it.
            if (requestCode == PermissionsUtils.REQUEST_DEFAULT_SMS_APP) {
                if (defaultSmsPackage == null || defaultSmsPackage.isBlank() || PermissionsUtils.isDefaultSmsApp(this)) {
                    showSetDefaultSMSInterstitialAdIfNeeded()
                    showSyncMessage()
                }
            }
            super.onActivityResult(requestCode, resultCode, data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reuses the same handling as a fresh start: the intent handler reacts first, then any jump
     * action is carried out.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intentHandler.newIntent(intent)
        checkAndHandleJumpIntent(intent)
    }

    /**
     * After the base update, the window insets are refreshed and the toolbar takes the fixed
     * top-bar color, whatever alpha is passed in.
     */
    override fun onUpdateTopBarBgColor(topBarAlpha: Int) {
        super.onUpdateTopBarBgColor(topBarAlpha)
        windowInsetHelper.refresh()
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.top_bar_bg_primary))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return navController.optionsItemSelected(item.itemId)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionHelper.handlePermissionResult(requestCode, permissions, grantResults)
    }

    /**
     * Delivered on the main thread; a null event is ignored, otherwise the conversation list
     * reloads and an open message list reloads its messages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateConversationList(event: ConversationListUpdateEvent?) {
        if (event != null) {
            if (navController.conversationListFragment != null)
                navController.conversationListFragment!!.recyclerManager.loadConversations()
            navController.findMessageListFragment()?.loadMessages()
        }
    }

    /**
     * Rebuilds the drawer so its titles and the folders option reflect the current state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateTitle(event: TitleUpdateEvent?) {
        if (event != null) {
            drawerItemHelper.prepareDrawer(FeatureConfig.isFoldersEnabled())
        }
    }

    /**
     * Each known jump action is cleared from the intent before acting, so a later pass over the
     * same Intent object finds no jump action; unknown actions are left as they are.
     */
    private fun checkAndHandleJumpIntent(intent: Intent?) {
        if (intent == null) {
            return
        }
        when (intent.action) {
            "action_jump_create" -> {
                removeJumpInfoInIntent(intent)
                startActivity(Intent(this, CreateConversationActivity::class.java))
            }

            "action_jump_main" -> {
                removeJumpInfoInIntent(intent)
            }

            "action_jump_toolbar_setting" -> {
                removeJumpInfoInIntent(intent)
                startActivity(Intent(this, SettingsActivity::class.java).setAction(SettingsActivity.ACTION_JUMP_TOOLBAR_SETTING))
            }

            "action_jump_mode" -> {
                removeJumpInfoInIntent(intent)
                val intentToModeActivity = Intent(this, SettingsActivity::class.java)
                intentToModeActivity.action = "action_jump_mode"
                startActivity(intentToModeActivity)
            }
        }

    }

    private fun removeJumpInfoInIntent(intent: Intent) {
        // Clearing the action and the source extra turns the intent into a plain launch.
        intent.action = null
        intent.removeExtra("source")
    }

    /**
     * The scene entry is tracked every time; a banner loads only for non-pro users when the remote
     * flag is on (off by default), otherwise the banner area is hidden and the skip is tracked.
     */
    private fun loadBottomAds() {
        AdsManager.getInstance().trackEnterScene(AdType.Banner, "B_HomePageBottom")

        if (!LicenseManager.getInstance(AppContext.context).isPro() && AppSettings.getInstance().getBoolean(AppSettings.getInstance().getKey("app_HomeBottomBannerAdEnabled"), false)) {
            loadAndShowBannerAdIfNeeded()
        } else {
            mBottomAdsRootContainer.visibility = View.GONE
            AdsManager.getInstance().trackAdNotShown(AdType.Banner, "B_HomePageBottom", "should_not_show")
        }

    }

    /**
     * The banner is non-collapsible and sends no extra parameters; when it shows, the outer area
     * appears and the placeholder is removed, while a failure is only tracked and leaves the area
     * as it was.
     */
    private fun loadAndShowBannerAdIfNeeded() {
        mBannerAdPresenter = AdsManager.getInstance().showBannerAd(this,
                mBottomAdsContainer,
                "B_HomePageBottom",
                object : AdsManager.BannerAdCallback {
                    override fun isCollapsible(): Boolean {
                        return false
                    }

                    override fun onAdShowed() {
                        mBottomAdsRootContainer.visibility = View.VISIBLE
                        mBottomAdsContainer.removeView(mBottomAdsPlaceHolder)
                    }

                    override fun onAdFailedToShow() {
                        AdsManager.getInstance().trackAdNotShown(AdType.Banner, "B_HomePageBottom", "failed_to_show")
                    }

                    override fun getLocalExtraParameters(): Map<*, *>? {
                        return null
                    }
                })
    }

    /**
     * Returns without showing anything once the activity is finishing or destroyed. For non-pro
     * users, when the helper allows it, the interstitial shows first and the sync starts after it
     * closes; otherwise the skip is tracked and the sync starts at once.
     */
    private fun showSetDefaultSMSInterstitialAdIfNeeded() {
        if (isFinishing || isDestroyed) {
            return
        }
        AdsManager.getInstance().trackEnterScene(AdType.Interstitial, "I_SetDefaultSMSAgain")

        if (!LicenseManager.getInstance(this).isPro() && InterstitialAdHelper.shouldShow(this, "I_SetDefaultSMSAgain")) {
            InterstitialAdHelper.show(this, "I_SetDefaultSMSAgain", object : InterstitialAdHelper.ShowCallback {
                override fun onAdShowed() {
                    Analytics.getInstance().sendEvent("ACT_ShowInterstitial", null)
                }

                override fun onAdClosed(isAdClick: Boolean) {
                    Analytics.getInstance().sendEvent("ACT_InterstitialDone", null)
                    showSyncMessage()
                }

            })
        } else {
            AdsManager.getInstance().trackAdNotShown(AdType.Interstitial, "I_SetDefaultSMSAgain", "should_not_show")
            showSyncMessage()
        }
    }

    /**
     * Starts the animated progress bar, then runs the sync off the main thread. Back on the main
     * thread, the card is hidden and the shared progress reset only when the progress is already
     * past 98, that is 100 after showProgress's final tick; otherwise showProgress's own check
     * hides it.
     */
    private fun showSyncMessage() {
        showProgress()
        mSyncJob?.cancel()
        mSyncJob = CoroutineScopeUtils.getLifecycleScope(this).launch(Dispatchers.Default) {
            SyncDataHelper.syncMessage(this@MessengerActivity, CoroutineScopeUtils.getLifecycleScope(this@MessengerActivity))
            withContext(Dispatchers.Main) {
                if (SyncDataHelper.syncProcess > 98) {
                    getMSyncDataContainer().visibility = View.GONE
                    SyncDataHelper.syncProcess = 0
                    SyncDataHelper.syncStatus = 2
                    if (navController.conversationListFragment != null)
                        navController.conversationListFragment!!.recyclerManager.loadConversations()
                }
            }
        }
    }

    /**
     * Public accessor so other code can read the sync card's visibility.
     */
    fun getMSyncDataContainer(): View {
        return mSyncDataContainer
    }

    /**
     * Ticks every 40 ms, adding 2 while the progress is below 98. Example from 0: after 49 ticks,
     * about 2 s, it reaches 98. When the progress is at or above 98 at the start of a tick, it
     * adds 2 once more without reposting, so the ticks stop. The visible bar is updated only in
     * the first branch.
     */
    private fun showProgress() {
        getMSyncDataContainer().visibility = View.VISIBLE
        val progressBar = getMSyncDataContainer().findViewById<ProgressBar>(R.id.pb_sync_progress)
        progressBar.max = 100

        handler.post(object : Runnable {
            override fun run() {
                if (SyncDataHelper.syncProcess < 98) {
                    SyncDataHelper.syncProcess += 2
                    Log.d("SyncDataHelper", "run: " + SyncDataHelper.syncProcess)
                    progressBar.progress = SyncDataHelper.syncProcess
                    handler.postDelayed(this, 40)
                    SyncDataHelper.syncStatus = 2
                } else
                    SyncDataHelper.syncProcess += 2
                // Hides the bar and resets the shared state only once the sync result equals 1.
                // Otherwise the container stays visible, and the check after
                // SyncDataHelper.syncMessage in showSyncMessage can hide it instead.
                if (SyncDataHelper.syncProcess >= 98 && SyncDataHelper.syncResult == 1) {
                    mSyncDataContainer.visibility = View.GONE
                    handler.removeCallbacks(this)
                    if (navController.conversationListFragment != null) {
                        navController.conversationListFragment!!.recyclerManager.loadConversations()
                    }
                    SyncDataHelper.syncProcess = 0
                    SyncDataHelper.syncStatus = 2
                }
            }
        })
    }


    @SuppressLint("UseRequireInsteadOfGet")
    fun displayEmail() {
        val options = arrayOf("support@mail.example")
        val subject = getString(R.string.app_name) + " " + getString(R.string.support)
        val sendIntent = Intent(Intent.ACTION_SENDTO)
        sendIntent.data = Uri.parse("mailto:")
        sendIntent.putExtra(Intent.EXTRA_EMAIL, options)
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        startActivity(Intent.createChooser(sendIntent, subject))
    }

    /**
     * Each resume recomputes the visibility of the banner area and the two cards, may turn on the
     * popup window setting, refreshes the private entrance and colors, and marks the open
     * conversation again.
     */
    override fun onResume() {
        super.onResume()
        insetController.onResume()
        getMBottomAdsContainer().visibility = if (LicenseManager.getInstance(this).isPro()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // The popup window setting is switched on automatically only when the overlay permission
        // is held, the user never set it, a check time has been recorded and the remote flag
        // allows it; the should-check flag is then cleared on every resume either way.
        if (OverlayPermissionHelper.hasOverlayPermission(this)) {
            val appConfigPreferences = getSharedPreferences("app_config", MODE_PRIVATE)

            if (appConfigPreferences == null || !appConfigPreferences.getBoolean("user_set_popup_window", false)) {
                if (AppConfig.getPopupWindowCheckTime(this) > 0) {
                    if (AppSettings.getInstance().getBoolean(AppSettings.getInstance().getKey("app_AskEnableQuickSmsPopupDialog"), false)) {
                        Settings.setValue(this, getString(R.string.pref_popup_window), true, true)
                    }
                }
            }
        }
        AppConfig.setShouldCheckPopupWindow(this, false)
        // The overlay card asks for the permission that the quick-reply popup needs while it is on.
        mRequestFloatingContainer.visibility =
            if (Settings.supportPopupWindow && !OverlayPermissionHelper.hasOverlayPermission(this)) View.VISIBLE else View.GONE

        // The default-SMS card shows only when a default SMS package is reported, this app is not
        // it, and auto reply is off.
        val defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(this)
        val needShowSetDefaultSMSView =
            defaultSmsPackage != null && !defaultSmsPackage.isBlank() && !PermissionsUtils.isDefaultSmsApp(this) && !Settings.isAutoReplyEnabled
        mDefaultSmsContainer.visibility = if (needShowSetDefaultSMSView) View.VISIBLE else View.GONE

        hidePrivateEntrance()

        colorController.configureGlobalColors()
        colorController.configureNavigationBarColor()

        val messageListFragment = navController.findMessageListFragment()
        if ((messageListFragment != null)) {
            NotificationConstants.CONVERSATION_ID_OPEN = messageListFragment.conversationId
        }
        // Pro users lose the whole banner area; otherwise an existing banner resumes.
        if (LicenseManager.getInstance(AppContext.context).isPro()) {
            mBottomAdsRootContainer.visibility = View.GONE
        } else {
            if (mBannerAdPresenter != null) {
                mBannerAdPresenter?.resume()
            }
        }
        gDebug.debug("onResume")
    }

    /**
     * hasRun is set first so the release that ends this hold does not also open compose. The
     * drawer item at position 1 is unchecked, the device vibrates for 100 ms and the private entry
     * is selected through the navigation controller.
     */
    private fun showPrivateLongPress() {
        hasRun = true     // Set the flag to true after the runnable has executed
        val menu = getNavView().menu
        menu.getItem(1).isChecked = false
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(100L)
        navController.drawerItemClicked(R.id.drawer_private)
    }


    fun displayConversations(): Boolean {
        return navController.conversationActionDelegate.displayConversations()
    }

    /**
     * The intent handler adds its state to the bundle before the base class saves it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(intentHandler.saveInstanceState(outState))

    }

    fun getNavView(): NavigationView {
        return navView
    }

    private fun getMBottomAdsContainer(): FrameLayout {
        return mBottomAdsContainer
    }

    private fun getMBottomAdsRootContainer(): View {
        return mBottomAdsRootContainer
    }



    private fun getMDefaultSmsContainer(): View {
        return mDefaultSmsContainer
    }

    private fun getMRequestFloatingContainer(): View {
        return mRequestFloatingContainer
    }

    /**
     * Returns at once when the offer was already shown or a private passcode already exists.
     * Otherwise the dialog is shown from a callback posted 500 ms later on a new Handler bound to
     * the calling thread's looper.
     */
    fun showSetPasswordDialog() {
        if (AppConfig.hasShownSetPasswordDialog(this)) {
            return
        }
        val privatePasscode = Settings.privateConversationsPasscode
        if (privatePasscode != null && !privatePasscode.isBlank()) {
            return
        }

        val passwordDialog = RequestPrivateSetPasswordDialog()
        passwordDialog.setOnRequestListener(object : RequestPrivateSetPasswordDialog.Listener {
            override fun onRequestSetPassword() {
                showPasscodeSetup()
            }

        })
        Handler().postDelayed(com.applovin.adview.a_2(passwordDialog, this, 17), 500)
    }


    /**
     * With no passcode set, the lock screen opens in setup mode; with one set, the lock screen's
     * own show is called instead.
     */
    private fun showPasscodeSetup() {
        val setupCallback = {
            val passcodeIntent = Intent(this, PasscodeLockActivity::class.java)
            passcodeIntent.putExtra("type", PasscodeLockActivity.LockActionType.Setup)
            startActivity(passcodeIntent)
        }

        val privatePasscode = Settings.privateConversationsPasscode
        if (privatePasscode == null || privatePasscode.isBlank()) {
            setupCallback()
        } else {
            PasscodeLockActivity.show(this, 185)
        }
    }

    /**
     * At most one downgrade dialog at a time: when a fragment with the tag exists the request is
     * dropped. The dialog cannot be cancelled and receives the downgrade type's value and the old
     * order id as arguments.
     */
    private fun onDefaultLicenseDowngrade(durationDowngradeType: DowngradeType, oldPurchasePlayOrderId: String?) {
        gDebug.debug("showLicenseDowngraded downgradedType $durationDowngradeType")
        if (supportFragmentManager.findFragmentByTag(DIALOG_TAG_LICENSE_DOWNGRADED) != null) {
            gDebug.debug("License Downgrade Dialog has already been shown, skip a new show request")
            return
        }
        val dialog = LicenseDowngradeDialogs.LicenseDowngradeConfirmDialog()
        dialog.isCancelable = false
        val bundle = Bundle()
        bundle.putInt("downgradeType", durationDowngradeType.value)
        bundle.putString("paused_product_id", oldPurchasePlayOrderId)
        dialog.arguments = bundle
        dialog.showSafely(this, DIALOG_TAG_LICENSE_DOWNGRADED)
    }

    /**
     * The drawer's private item is shown exactly when the private entrance is not hidden. The
     * compose click listener is installed again on each resume, replacing the one from onCreate,
     * so after the first resume a tap sends the create-new-conversation event instead.
     */
    private fun hidePrivateEntrance() {
        val manager = getNavView().menu
        val item = manager.findItem(R.id.drawer_private)
        if (item != null) {
            item.isVisible = !AppConfig.isPrivateEntranceHidden(baseContext)
        }

        if (!AppConfig.isPrivateEntranceHidden(baseContext)) {
            fab.setOnClickListener {
                startActivity(Intent(applicationContext, CreateConversationActivity::class.java))
                Analytics.getInstance().sendEvent("CLK_CreateNewConversation", null)
            }
        } else {
            fab.setOnClickListener(null)
        }
    }

    /**
     * Each start may resume the progress bar, refresh contacts, check promotions, clear the unread
     * badge, rebuild colors and the drawer, refresh the account, run the start delegate and leave
     * the private list.
     */
    override fun onStart() {
        super.onStart()

        // resume sync message progress
        if (SyncDataHelper.syncProcess > 0 && SyncDataHelper.syncStatus == 2) {
            showProgress()
        }

        // Runs only after more than one main-page entry and when no refresh is active. Contacts
        // changed since the stored timestamp update the title, photo and contact flag of the
        // conversation with the same phone number; the title falls back to the phone number when
        // the contact has no name.
        if (AppConfig.getMainPageEnterCount(this) > 1 && (mSyncContactsJob == null || mSyncContactsJob!!.isActive == false)) {
            mSyncContactsJob = CoroutineScopeUtils.getLifecycleScope(this).launch(Dispatchers.Default) {
                val addedContact = ContactUtils.queryContactByUpdateTimestamp(this@MessengerActivity)
                if (!addedContact.isNullOrEmpty() && addedContact.size > 0) {
                    for (i in addedContact.indices) {
                        val existConversation = addedContact[i].phoneNumber?.let { DataSource.getConversationByPhoneNumber(this@MessengerActivity, it) }
                        if (existConversation != null && addedContact[i].phoneNumber != null) {
                            existConversation.imageUri = addedContact[i].imageUri
                            existConversation.setFromContact(true)
                            existConversation.title = addedContact[i].name ?: addedContact[i].phoneNumber
                            DataSource.updateConversationContactSettings(this@MessengerActivity, existConversation)
                        }
                    }

                    val allContacts = ContactUtils.queryContacts(this@MessengerActivity, DataSource).toMutableList()

                    // The stored contacts, plus the contact groups, are replaced as a whole, and
                    // only when the full query returned at least one contact, so an empty result
                    // does not wipe them.
                    if (allContacts.size > 0) {
                        val allGroup = ContactUtils.queryContactGroups(this@MessengerActivity).map { it.toContact() }
                        allContacts += allGroup
                        DataSource.deleteAllContacts(this@MessengerActivity)
                        DataSource.insertContacts(this@MessengerActivity, allContacts, null)
                    }
                }

                // The list reload and the release of the job reference happen on the main thread,
                // the same thread that checks the reference in onStart.
                withContext(Dispatchers.Main) {
                    navController.conversationListFragment?.recyclerManager?.loadConversations()
                    mSyncContactsJob = null
                }
            }
        }

        // When a promotion applies, the account page opens with the trial upgrade option preset.
        PromotionUtils(this).checkPromotions {
            MyAccountFragment.setOpenTrialUpgradePreference(true)
            clickNavigationItem(R.id.drawer_account)
        }

        UnreadBadger(this).clearCount()
        colorController.colorActivity()
        navController.initDrawer()
        intentHandler.displayAccount()
        intentHandler.handleShortcutIntent(intent)


        accountController.listenForFullRefreshes()
        accountController.refreshAccountToken()
        startDelegate.run()
        // When the private list is the current page on start, an expanded conversation item is
        // clicked and the page switches back to the conversation list, so returning to the app
        // does not land in the private list; any error is printed and ignored.
        try {
            if (navController.otherFragment is PrivateConversationListFragment) {
                if (navController.isOtherFragmentConvoAndShowing()) {
                    val expandedItem = navController.shownConversationList?.expandedItem
                    expandedItem?.itemView?.performClick()
                }
                clickNavigationItem(R.id.drawer_conversation)
            }
        } catch (exception: Throwable) {
            exception.printStackTrace()
        }

    }

    /**
     * Leaving the screen refreshes the home-screen widget, stops the account refresh listener and
     * hides the keyboard using the content view's window token.
     */
    override fun onStop() {
        super.onStop()
        MessengerAppWidgetProvider.refreshWidget(this)
        accountController.stopListeningForRefreshes()

        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(getContent().windowToken, 0)
    }

    /**
     * Releases what onCreate and onStart set up: the banner, the EventBus registration and the
     * contact refresh; the download listener is stopped after the base destroy.
     */
    override fun onDestroy() {
        if (mBannerAdPresenter != null) {
            mBannerAdPresenter!!.destroy()
        }
        EventBus.getDefault().unregister(this)
        mSyncContactsJob?.cancel()
        super.onDestroy()
        accountController.stopListeningForDownloads()
    }

    private fun initView() {
        onInitView()
    }

    /**
     * Success with a downgrade shows the downgrade dialog and success with an upgrade shows a
     * toast; failures are ignored. The request always checks for upgrades as an anonymous user in
     * the default SKU group, and forces a refresh only when the license_config preference asks for
     * it.
     */
    private fun checkUserLicenses() {
        val licenseManager = LicenseManager.getInstance()
        val refreshLicenseListener = object : LicenseRefreshListener {
            override fun onRefreshLicenseSuccess(skuGroup: String, licenseChangeType: LicenseChangeType, oldPurchasePlayOrderId: String?) {
                if (licenseChangeType.isDowngrade) {
                    onDefaultLicenseDowngrade(licenseChangeType.downgradeType, oldPurchasePlayOrderId)
                } else if (licenseChangeType.isUpgrade) {
                    Toast.makeText(this@MessengerActivity, getString(sms.messenger.mms.text.messaging.sns.R.string.dialog_message_license_upgraded), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onRefreshLicenseFailed(skuGroup: String?, licenseResultCode: Int, errorMessage: String?) {
                // ignore
            }
        }
        val remoteConfig = AppSettings.getInstance()
        val otherPackageNames = remoteConfig.getStringArray(remoteConfig.getKey("com_LicenseOtherPackageNames"), null)

        val config = RefreshLicenseParam()
        val licenseConfigPreferences = licenseManager.context.getSharedPreferences("license_config", MODE_PRIVATE)
        config.forceRefresh = licenseConfigPreferences?.getBoolean("always_check_license_when_enter_main_ui ", false) ?: false
        config.checkUpgrade = true
        config.shouldCheckLicenseByAdidAndFirebaseId = false
        config.packageName = licenseManager.context.packageName
        config.otherPackageNames = otherPackageNames
        config.userType = UserType.ANONYMOUS
        config.skuGroup = "default"
        // Falls back to the application context's package name when the license manager's context
        // gives none.
        if (config.packageName == null) {
            config.packageName = AppContext.context.packageName
        }
        licenseManager.licenseChecker.checkLicense(config, refreshLicenseListener)
    }

    /**
     * Runs 1000 ms after creation on the main looper and does nothing once the activity is
     * finishing or destroyed. A newer version shows only when its code is above the skipped code
     * (0 by default), and in daily mode when it was not shown in the last 86400000 ms (24 hours).
     * Example: last shown 10 hours ago gives 36000000, which is within the window, so it is
     * skipped; no recorded time (-1) or a negative difference shows it.
     */
    private fun checkAppUpdate() {
        // Shows the update dialog when a newer, not skipped version is available
        val appUpdateChecker = Handler(Looper.getMainLooper())
        appUpdateChecker.postDelayed({
            if (!isFinishing && !isDestroyed) {
                val updateController = UpdateManager.getInstance()
                val log = UpdateManager.logger
                log.debug("checkUpdateAvailabilityAndShowDialog")
                if (!updateController.hasNewVersion()) {
                    log.debug("Has no new version")
                } else {
                    val currentVersionCode = updateController.currentVersion.versionCode
                    val skippedVersionCode = updateController.configProxy.getLong(AppContext.context, "SkippedLatestVersionCode", 0L)
                    val versionInfo = updateController.latestVersionInfo
                    val shouldShow: Boolean
                    if (versionInfo.versionCode > skippedVersionCode) {
                        if ("Daily".equals(versionInfo.frequencyMode, ignoreCase = true)) {
                            val lastShowTime = updateController.configProxy.getLong(AppContext.context, "LastShowTime", -1L)
                            val sinceLastShow = System.currentTimeMillis() - lastShowTime
                            if (lastShowTime > 0L && sinceLastShow <= 86400000L && sinceLastShow >= 0L) {
                                log.debug("FrequencyMode is daily, and it is less than 1 day since last daily check. So skip showing update.")
                                shouldShow = false
                            } else {
                                shouldShow = true
                            }
                        } else {
                            shouldShow = true
                        }
                    } else {
                        log.debug("Current version code(" + currentVersionCode + ") <= skip latest version code(" + skippedVersionCode + "), skip showing update.")
                        shouldShow = false
                    }
                    if (!shouldShow) {
                        log.debug("Should not auto popup")
                    } else {
                        log.debug("showUpdateDialog")
                        var shown = false
                        if (updateController.canShowUpdateDialog()) {
                            val latestVersionInfo = updateController.latestVersionInfo
                            val updateDialog = UpdateDialogFragment()
                            val bundle = Bundle()
                            bundle.putParcelable("versionInfo", latestVersionInfo)
                            updateDialog.arguments = bundle
                            // A version that cannot be skipped, or a forced update, makes the
                            // dialog impossible to cancel.
                            if (!latestVersionInfo.isSkippable || latestVersionInfo.isForceUpdate) {
                                updateDialog.isCancelable = false
                            }
                            updateDialog.showSafely(this, "UpdateDialogFragment")
                            shown = true
                        }
                        // The last-shown time is written only when the dialog was actually shown,
                        // so a refused show does not start the daily wait.
                        if (shown) {
                            updateController.configProxy.setLong(updateController.context, "LastShowTime", System.currentTimeMillis())
                        }
                    }
                }
            }
        }, 1000)
    }

    /**
     * Same path as a tap on the drawer item with this id.
     */
    fun clickNavigationItem(id: Int) {
        navController.onNavigationItemSelected(id)
    }

    /** Edit mode: the conversation list's select mode, with the toolbar and a close icon. */
    fun openEditMode() {
        // Does nothing when the list, its adapter or the selection helper is missing.
        navController.conversationListFragment?.adapter?.multiHelper?.start()
    }

    /**
     * closeDrawer returns false when nothing was open, so a closed drawer opens and an open one
     * closes.
     */
    fun toggleDrawer() {
        if (!navController.closeDrawer()) {
            navController.openDrawer()
        }
    }

    /** Opens the conversation search; [clearQuery] starts from an empty query. */
    fun handleQuickSearchClick(clearQuery: Boolean) {
        searchHelper.openSearch(clearQuery)
    }

    /**
     * Run off the main thread on resume: when this app is the default SMS app but holds no
     * conversation yet (it became the default outside the app), the messages are synced.
     */
    fun checkMessageDefaultSmsApp() {
        if (!PermissionsUtils.isDefaultSmsApp(this)) {
            return
        }
        // The database is queried on the calling thread; only the UI work moves to the UI thread,
        // and it is skipped when the sync card is already visible, so a sync in progress is not
        // started twice.
        if (DataSource.getAllConversationsAsList(this).isEmpty()) {
            runOnUiThread {
                if (!isFinishing && !isDestroyed && getMSyncDataContainer().visibility != View.VISIBLE) {
                    showSyncMessage()
                }
            }
        }
    }

    /**
     * The unread item and the edit-folders item are complementary: exactly one of them is visible,
     * depending on the folders feature flag.
     */
    private fun isMenuItemShown() {
        navView.menu.findItem(R.id.drawer_unread).isVisible = !FeatureConfig.isFoldersEnabled()
        navView.menu.findItem(R.id.drawer_edit_folders).isVisible = FeatureConfig.isFoldersEnabled()
    }

    companion object {
        /** The delayed show of the set-password offer; only then is it marked as shown. */
        @JvmStatic
        fun showSetPasswordDialogSafely(passwordDialog: RequestPrivateSetPasswordDialog, activity: MessengerActivity) {
            // The dialog's tag is its simple class name; the shown flag is written right after the
            // show request.
            val tag = RequestPrivateSetPasswordDialog::class.simpleName
            passwordDialog.showSafely(activity, tag)

            AppConfig.setHasShownSetPasswordDialog(activity, true)
        }

        /**
         * The default-SMS card's close and set buttons, and the floating-window request card.
         */
        @JvmStatic
        fun onViewClicked(activity: MessengerActivity, view: View) {
            when (view.id) {
                // Close only hides the card until the next resume recomputes it; set starts the
                // default SMS request.
                R.id.iv_close -> activity.mDefaultSmsContainer.visibility = View.GONE
                R.id.tv_set -> activity.permissionHelper.requestDefaultSmsApp()
                else -> if (view === activity.mRequestFloatingContainer) {
                    // The overlay permission is requested only when missing, and the card is
                    // hidden either way.
                    if (!android.provider.Settings.canDrawOverlays(activity)) {
                        OverlayPermissionHelper.requestOverlayPermission(activity)
                    }
                    activity.mRequestFloatingContainer.visibility = View.GONE
                }
            }
        }

        /**
         * The default-SMS card itself. The default package is the one read when the page was
         * created; when none is reported at all, tapping the card only hides it.
         */
        @JvmStatic
        fun onDefaultSmsBannerClick(activity: MessengerActivity, defaultSmsPackage: String?, view: View) {
            // The role is requested only when this app is not the default and some default package
            // is known; in every other case the card just hides. The click event is sent in both
            // cases.
            if (!PermissionsUtils.isDefaultSmsApp(activity) && !defaultSmsPackage.isNullOrBlank()) {
                activity.permissionHelper.requestDefaultSmsApp()
            } else {
                activity.mDefaultSmsContainer.visibility = View.GONE
            }
            Analytics.getInstance().sendEvent("CLK_SetDefaultAppCard", null)
        }

        /** After the first layout pass: records the measured sizes used by the animations. */
        @JvmStatic
        fun runViewTask(view: View, activity: MessengerActivity) {
            AnimationUtils.conversationListSize = view.height
            AnimationUtils.toolbarSize = activity.toolbar.height
        }

        /** The compose button was held long enough: the private entrance is shown. */
        @JvmStatic
        fun onPrivateLongPress(activity: MessengerActivity) {
            activity.showPrivateLongPress()
        }

        /** A little after the page started again (MainOnStartDelegate): a return home is counted. */
        @JvmStatic
        fun onStartDelayed(activity: MessengerActivity) {
            // Skips counting once the activity is finishing or destroyed, since the call arrives
            // after a delay.
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.mainRequestController.increaseUserViewMessageBackHomeCounts()
            }
        }

        /**
         * Fragment tag used to find an open downgrade dialog and avoid showing a second one.
         */
        private const val DIALOG_TAG_LICENSE_DOWNGRADED = "vd_license_downgraded_dialog"
        const val KEY_NEED_SHOW_PROMOTION_TIMES = 0
        const val KEY_NEED_SHOW_RATE_TIMES = 1

    }

}
