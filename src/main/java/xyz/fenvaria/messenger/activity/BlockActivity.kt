/*
 * Runs the blacklist screen. It shows four counts: blocked conversations, messages in blocked
 * conversations, unread blocked conversations and blacklisted numbers. It also opens the fragments
 * and dialogs used to browse or add blocked items. onCreate turns on edge-to-edge, inflates the
 * layout, registers a back callback and calls initView, which sets up the notification switch,
 * seeds the counts, wires clicks and decides on a bottom banner. updateBlockNumber is the one
 * refresh path: it queries DataSource on the IO dispatcher and writes results on the main thread,
 * and it runs again after each add flow and each back-stack pop. The isFetching flag and the
 * main-thread handler together drive a placeholder number ticker, while selectedModel changes what
 * back does.
 */
package xyz.fenvaria.messenger.activity

import app.ads.debug.DispatchClickListener
import analytics.Analytics
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import com.velvotra.core.AdsManager
import com.velvotra.core.model.AdType
import com.facebook.internal.e_2
import common.AppContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.random.Random
import license.LicenseManager
import app.common.util.AppUtils
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.dialog.InputNumberDialog
import xyz.fenvaria.messenger.dialog.PrivateSelectDialog
import xyz.fenvaria.messenger.fragment.BlacklistConversationFragment
import xyz.fenvaria.messenger.fragment.CustomBlockedFragment
import xyz.fenvaria.messenger.fragment.NewContactListFragment
import xyz.fenvaria.messenger.fragment.SelectConversationFragment
import xyz.fenvaria.messenger.model.PattenModel
import xyz.fenvaria.messenger.model.SelectType
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.model.Blacklist
import xyz.fenvaria.messenger.shared.data.pojo.BaseTheme
import xyz.fenvaria.messenger.shared.util.BlacklistUtils
import xyz.fenvaria.messenger.utils.ToastUtils

/**
 * Screen state lives in the activity itself; the companion exposes static entry points that
 * forward to its private handlers, plus start to open it.
 */
class BlockActivity : BaseAppActivity() {

    /**
     * Read from KEY_IS_FROM_SETTING in initView; when true, finish skips the extra e_2.f step.
     */
    private var isFromSetting = false
    /**
     * Holds what showBannerAd returns for the bottom banner; stays null when loadBottomAds decides
     * not to request one.
     */
    private var mBannerAdPresenter: AdsManager.BannerAdPresenter? = null

    /**
     * Each lazy view is looked up on first use, so it must first be read after setContentView in
     * onCreate; this one shows the message total from blocked conversations once a query finishes.
     */
    private val mBlockNumber by lazy {
        findViewById<AppCompatTextView>(R.id.tv_block_number)
    }

    private val mBlockConversationNumber by lazy {
        findViewById<AppCompatTextView>(R.id.tv_block_conversation_number)
    }

    private val mBlockUnreadNumber by lazy {
        findViewById<AppCompatTextView>(R.id.tv_unread_number)
    }
    private val mBlockContactNumber by lazy {
        findViewById<AppCompatTextView>(R.id.tv_contact_number)
    }

    /**
     * Main-looper handler used only for the number ticker; updateBlockNumber clears every callback
     * on it with removeCallbacksAndMessages(null).
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Starts true so the ticker keeps going until the first count query finishes or fails; nothing
     * here sets it back to true.
     */
    private var isFetching = true

    /**
     * The root is shown or hidden as a whole, and the placeholder stays inside the container until
     * a banner is shown, then gets removed.
     */
    private val mBottomAdsPlaceHolder by lazy {
        findViewById<View>(R.id.bottom_banner_pro_place_view)
    }

    private val mBottomAdsContainer by lazy {
        findViewById<FrameLayout>(R.id.ads_bottom_card_container)
    }

    private val mBottomAdsRootContainer by lazy {
        findViewById<View>(R.id.view_ad_bottom_root_container)
    }

    private fun animateTextView(textView: TextView) {
        updateRandomText(textView)
    }

    // Shows random numbers until the real counts have been loaded.
    private fun updateRandomText(textView: TextView) {
        // Each tick shows a value from 0 to 100 (nextInt(101) excludes 101) and reposts itself 50
        // ms later through onRandomTextTick, about 20 updates a second; once isFetching is false
        // the next tick returns without reposting.
        if (isFetching) {
            val randomText = Random.nextInt(101)
            textView.text = randomText.toString()
            handler.postDelayed({ onRandomTextTick(textView) }, 50)
        }
    }

    private fun onRandomTextTick(textView: TextView) {
        updateRandomText(textView)
    }

    private fun initBlacklistSetting() {

        val blacklistNotificationView =
            findViewById<SwitchCompat>(R.id.sc_blacklist_notification_setting)
        // The checked state is set before the listener is attached, so restoring the saved value
        // neither logs an analytics event nor rewrites the preference.
        blacklistNotificationView.isChecked = Settings.blockedNotification
        blacklistNotificationView.setOnCheckedChangeListener { buttonView, isChecked ->
            onBlockNotificationChanged(buttonView, isChecked)
        }

        val acceptedContactView =
            findViewById<SwitchCompat>(R.id.sc_blacklist_accept_contacts)
        acceptedContactView.setOnCheckedChangeListener { _, _ ->
        }

    }

    /**
     * Logs the new state as on or off, writes it under the notification preference key, and only
     * after that write calls Settings.forceUpdate.
     */
    private fun onBlockNotificationChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        Analytics.getInstance().sendEvent("ACT_ChangeBlockNotificationStatus", mapOf(
            "status" to if (isChecked) "on" else "off"
        ))

        Settings.setValue(
            this@BlockActivity,
            getString(R.string.pref_blacklist_notification_content), isChecked
        )
        Settings.forceUpdate(this)
    }

    private fun initClickListener() {
        // One listener serves the page's buttons; onViewClicked tells them apart by id.
        findViewById<View>(R.id.iv_blacklist_back).setOnClickListener(DispatchClickListener(this, 12))

        findViewById<View>(R.id.ll_add_container).setOnClickListener(DispatchClickListener(this, 12))

        findViewById<View>(R.id.ll_message_block_container).setOnClickListener(DispatchClickListener(this, 12))

        findViewById<View>(R.id.rl_keyword_container).setOnClickListener(DispatchClickListener(this, 12))

        // The shield icon gets ActionClickListener instead of DispatchClickListener; onViewClicked
        // has no branch for its id, and the companion has a separate onBlacklistShieldClick.
        findViewById<View>(R.id.iv_blacklist_icon).setOnClickListener(app.ui.actions.ActionClickListener(this, 11))

        findViewById<View>(R.id.rl_contact_container).setOnClickListener(DispatchClickListener(this, 12))
    }

    /**
     * Goes through the overridden finish, so the e_2.f step also runs here.
     */
    private fun onBackButtonClick(view: View) {
        finish()
    }

    private fun onAddBlacklistClick(view: View) {
        Analytics.getInstance().sendEvent("CLK_AddBlacklist", null)
        addBlacklist()
    }

    /**
     * Replaces the container content with the conversation list and pushes a back-stack entry, so
     * back pops to the main page and the back callback refreshes the counts; the tag is the one
     * modifyToolbar and the back callback look up.
     */
    private fun onConversationBlacklistClick(view: View) {
        supportFragmentManager.beginTransaction().run {
            replace(
                R.id.fcv_block_container,
                BlacklistConversationFragment.newInstance("blacklist_mag_list"),
                "BlacklistConversationFragment"
            )
            addToBackStack(null)
            commit()
        }
    }

    /**
     * Same replace-and-push pattern with the Keywords type; the CustomBlockedFragment tag is
     * shared with the contacts list.
     */
    private fun onSpamKeywordClick(view: View) {
        Analytics.getInstance().sendEvent("CLK_SpamKeyword", null)
        val customBlockedFragment = CustomBlockedFragment.newInstance(CustomBlockedFragment.BlockType.Keywords)
        supportFragmentManager.beginTransaction().run {
            replace(
                R.id.fcv_block_container,
                customBlockedFragment,
                "CustomBlockedFragment"
            )
            addToBackStack(null)
            commit()
        }
    }

    /**
     * Same fragment class and tag as the conversation-blacklist button, but with a different
     * string passed to newInstance and an analytics event sent first.
     */
    private fun onBlacklistShieldClick(view: View) {
        Analytics.getInstance().sendEvent("CLK_BlacklistShield", null)
        supportFragmentManager.beginTransaction().run {
            replace(
                R.id.fcv_block_container,
                BlacklistConversationFragment.newInstance("blacklist_main_page"),
                "BlacklistConversationFragment"
            )
            addToBackStack(null)
            commit()
        }
    }

    /**
     * Contacts variant of CustomBlockedFragment, pushed on the back stack like the keyword list.
     */
    private fun onBlockContactClick(view: View) {
        Analytics.getInstance().sendEvent("CLK_BlacklistNumber", null)
        val customBlockedFragment = CustomBlockedFragment.newInstance(CustomBlockedFragment.BlockType.Contacts)
        supportFragmentManager.beginTransaction().run {
            replace(
                R.id.fcv_block_container,
                customBlockedFragment,
                "CustomBlockedFragment"
            )
            addToBackStack(null)
            commit()
        }
    }

    // Consumes clicks on the placeholder so they do not reach the views below.
    private fun onBottomAdPlaceholderClick(view: View) {

    }

    /**
     * Order matters: isFromSetting is read first, then the switch and counts are set up and
     * updateBlockNumber starts the async query, with click listeners and ads coming last.
     */
    private fun initView() {
        isFromSetting = intent.getBooleanExtra(KEY_IS_FROM_SETTING, false)

        initBlacklistSetting()
        mBlockConversationNumber.text =
            getString(R.string.number_conversation_blocked, 0)
        mBlockNumber.text = "0"

        // Shows the stored block-message count from default shared preferences (0 if unset) until
        // the async query replaces it with the database total.
        val sp = PreferenceManager.getDefaultSharedPreferences(this)
        val blockCount = sp.getInt(getString(R.string.pref_block_message_count), 0)
        mBlockNumber.text = java.lang.String.valueOf(blockCount)

        updateBlockNumber()

        initClickListener()

        loadBottomAds()
    }

    /**
     * The banner goes into mBottomAdsContainer; the root becomes visible and the placeholder is
     * removed only when onAdShowed fires, while a failure is only tracked as failed_to_show and
     * leaves the layout unchanged.
     */
    private fun loadAndShowBannerAdIfNeeded() {
        mBannerAdPresenter = AdsManager.getInstance().showBannerAd(
            this,
            mBottomAdsContainer,
            "B_BlacklistBottom",
            object : AdsManager.BannerAdCallback {
                override fun isCollapsible(): Boolean {
                    return false
                }

                override fun onAdShowed() {
                    mBottomAdsRootContainer.visibility = View.VISIBLE
                    mBottomAdsContainer.removeView(mBottomAdsPlaceHolder)
                }

                override fun onAdFailedToShow() {
                    AdsManager.getInstance()
                        .trackAdNotShown(AdType.Banner, "B_BlacklistBottom", "failed_to_show")
                }

                override fun getLocalExtraParameters(): Map<*, *>? {
                    return null
                }
            })
    }

    private fun loadBottomAds() {
        // Tracked before the check below, so each visit is counted whether or not a banner is
        // requested.
        AdsManager.getInstance().trackEnterScene(AdType.Banner, "B_BlacklistBottom")

        mBottomAdsPlaceHolder.setOnClickListener {
            onBottomAdPlaceholderClick(it)
        }
        // Example: a pro licence, or a home banner that was not shown, hides the whole bottom area
        // and logs should_not_show; only a non-pro user who saw the home banner reaches
        // loadAndShowBannerAdIfNeeded.
        val isRemoveAd = LicenseManager.getInstance(AppContext.context).isPro()
        val isHomeBannerShown = AppUtils.isHomeBannerAdShown()
        if (isRemoveAd || !isHomeBannerShown) {
            mBottomAdsRootContainer.visibility = View.GONE
            AdsManager.getInstance()
                .trackAdNotShown(AdType.Banner, "B_BlacklistBottom", "should_not_show")
            return
        }
        loadAndShowBannerAdIfNeeded()
    }

    private fun updateStatusBarColor() {
        // Makes the status bar transparent in both light and dark modes; onCreate calls this
        // before setContentView.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.auto(
                Color.TRANSPARENT,
                Color.TRANSPARENT,
            ),
        )
    }

    /**
     * The base finish runs first; then, unless the screen came from settings, the activity and a
     * callback that adds FLAG_ACTIVITY_SINGLE_TOP to the intent it receives are passed to e_2.f.
     * The back button and the back callback both leave through this override.
     */
    override fun finish() {
        super.finish()
        if (!isFromSetting) {
            e_2.f(this) { intent ->
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
        }
    }

    override fun getTopBar(): View? {
        return vTopBar
    }

    private val vTopBar by lazy {
        findViewById<View>(R.id.ll_toolbar_container)
    }

    private val ivBack by lazy {
        findViewById<AppCompatImageView>(R.id.iv_blacklist_back)
    }

    private val tvTitle by lazy {
        findViewById<AppCompatTextView>(R.id.tv_blacklist_title)
    }

    /**
     * After the base class applies the color, window insets are refreshed and the back icon and
     * title are set to white.
     */
    override fun onUpdateTopBarBgColor(color: Int) {
        super.onUpdateTopBarBgColor(color)
        windowInsetHelper.refresh()
        ivBack.setColorFilter(Color.WHITE)
        tvTitle.setTextColor(Color.WHITE)
    }

    /**
     * When true, the back callback and modifyToolbar treat the conversation fragment as being in
     * multi-select mode.
     */
    var selectedModel = false

    /**
     * Passes selectedModel to the fragment tagged BlacklistConversationFragment; does nothing if
     * no such fragment is present.
     */
    fun modifyToolbar() {
        val fragment = supportFragmentManager.findFragmentByTag("BlacklistConversationFragment")
        if (fragment is BlacklistConversationFragment) {
            if (selectedModel) {
                fragment.showSelectAllConversation(true)
            } else {
                fragment.showSelectAllConversation(false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updateStatusBarColor()
        setContentView(R.layout.activity_blacklist)
        onBackPressedDispatcher.addCallback(this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // With selectedModel true and the conversation fragment present, back only
                    // cancels multi-select; in every other case back pops one back-stack entry and
                    // refreshes counts, or finishes when the stack is empty.
                    if (selectedModel) {
                        val fragment =
                            supportFragmentManager.findFragmentByTag("BlacklistConversationFragment")
                        if (fragment is BlacklistConversationFragment) {
                            fragment.cancelMultipleStatus()
                        } else {
                            if (supportFragmentManager.backStackEntryCount > 0) {
                                supportFragmentManager.popBackStack()
                                updateBlockNumber()
                            } else {
                                finish()
                            }
                        }
                    } else {
                        if (supportFragmentManager.backStackEntryCount > 0) {
                            supportFragmentManager.popBackStack()
                            updateBlockNumber()
                        } else {
                            finish()
                        }
                    }
                }
            })
        // Runs last because initView reads lazy views that need the inflated layout.
        initView()
    }

    /**
     * Shows the choice dialog for the Blacklist view type and routes the picked PattenModel to
     * onAddBlacklistModelSelected; the analytics event is sent after showSafely is called.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    @SuppressWarnings("all")
    fun addBlacklist() {
        val dialog = PrivateSelectDialog.newInstance(PrivateSelectDialog.ViewType.Blacklist).apply {
                setListener {
                    onAddBlacklistModelSelected(it)
                }
            }
        dialog.showSafely(this, "PrivateSelectDialog")
        Analytics.getInstance().sendEvent("ACT_ShowAddBlacklist", null)
    }

    private fun onAddBlacklistModelSelected(it: PattenModel?) {
        // Contact and Number open dialogs whose results lead to a count refresh, Conversation
        // overlays a picker fragment, and null or any other value does nothing.
        when (it) {
            PattenModel.Contact -> {
                val fragment = NewContactListFragment.newInstance(SelectType.Blacklist)
                fragment.setListener { updateBlockNumber() }
                fragment.showSafely(this, NewContactListFragment::class.java.simpleName)
            }

            PattenModel.Conversation -> {
                val blacklistFragment =
                    BlacklistConversationFragment.newInstance("blacklist_main_page")
                // The picker wraps a fresh conversation fragment and is added over the container
                // with a slide animation, without replacing its content and without a back-stack
                // entry; its done listener refreshes the counts.
                val fragment = SelectConversationFragment(blacklistFragment)
                fragment.setListener(object : SelectConversationFragment.SelectConversationDoneListener {
                    override fun onSelectConversationDone() {
                        updateBlockNumber()
                    }
                })

                supportFragmentManager.beginTransaction().run {
                    setCustomAnimations(
                        R.anim.slide_in_right,
                        R.anim.slide_out_left,
                    )
                    add(
                        R.id.fcv_block_container,
                        fragment,
                        "SelectConversationFragment",
                    )
                    commit()
                }
            }

            PattenModel.Number -> {
                // The entered number goes to onPhoneNumberPicked, which handles the duplicate
                // check and the insert.
                val phoneNumberDialog = InputNumberDialog.getInstance(InputNumberDialog.InputType.Blacklist_Contact)
                phoneNumberDialog.addListener {
                    onPhoneNumberPicked(it!!)
                }
                phoneNumberDialog.showSafely(this, InputNumberDialog::class.java.simpleName)
            }

            else -> {
            }
        }
    }

    private fun onPhoneNumberPicked(phone: String) {
        // A number already on the blacklist only shows a toast and logs already_added. Otherwise a
        // Blacklist row is inserted, any conversation with that number is marked blocked and
        // saved, and counts refresh 500 ms later.
        if (BlacklistUtils.isSameBlacklistPhoneNumber(this@BlockActivity, phone)) {
            ToastUtils.makeToast(this@BlockActivity, getString(R.string.ever_blacklist))
            Analytics.getInstance().sendEvent("ACT_FailToAddPrivateContact",
                mapOf("reason" to "already_added")
            )
            return
        }

        val blacklist = Blacklist().apply {
            phoneNumber = phone
        }
        DataSource.insertBlacklist(this@BlockActivity, blacklist)
        Analytics.getInstance().sendEvent("ACT_SuccessAddPrivateContact",
            mapOf("source" to "phoneNumber")
        )
        val conversationId = DataSource.findConversationId(
            this@BlockActivity,
            phone,
        )
        // Numbers with no conversation are still blacklisted; only the conversation update and its
        // event are skipped.
        if (conversationId != null) {
            val conversation = DataSource.getConversation(
                this@BlockActivity,
                conversationId,
            )!!
            conversation.blocked = true
            DataSource.updateConversationSettings(this@BlockActivity, conversation)

            Analytics.getInstance().sendEvent("ACT_SuccessAddBlacklistConversation",
                mapOf("source" to "phoneNumber")
            )
        }
        Handler().postDelayed({ onBlacklistDelayedUpdate() }, 500)
    }

    private fun onBlacklistDelayedUpdate() {
        updateBlockNumber()
    }

    override fun onResume() {
        super.onResume()
        // Example: with the system in light mode the light header is used whatever the theme
        // setting; in night mode it is used only for ALWAYS_LIGHT, otherwise the dark image.
        // Checked on every resume, so it follows the current configuration.
        val blacklistHead = findViewById<ImageView>(R.id.iv_blacklist_icon)
        val currentWhiteTheme =
            resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK != Configuration.UI_MODE_NIGHT_YES
        val isThemeAtLight = Settings.baseTheme == BaseTheme.ALWAYS_LIGHT
        if (currentWhiteTheme || isThemeAtLight) {
            blacklistHead.setImageResource(R.drawable.img_blacklist_top_bg_light)
        } else {
            blacklistHead.setImageResource(R.drawable.img_blacklist_top_bg)
        }
    }

    /**
     * Handle to the latest count query; each call cancels the previous job, so an older query
     * stops at its next suspension point instead of writing its results.
     */
    private var mQueryBlockJob: Job? = null
    fun updateBlockNumber() {
        mQueryBlockJob?.cancel()
        // The four DataSource queries run on Dispatchers.IO, and views are touched only inside
        // withContext(Dispatchers.Main). isFinishing is checked again there because the activity
        // may start finishing during the queries.
        mQueryBlockJob = lifecycleScope.launch(Dispatchers.IO) {
            try {
                if (!this@BlockActivity.isFinishing) {
                    val blackConversationCount =
                        DataSource.getBlacklistConversationCount(this@BlockActivity)
                    val blackListContact =
                        DataSource.getBlacklistsAsList(this@BlockActivity).filter { it.phoneNumber.isNullOrEmpty().not() }.size
                    val blackListNumber =
                        DataSource.getMessageTotalCountInBlockConversation(this@BlockActivity)
                    val blackUnreadNumber =
                        DataSource.getBlockedAndUnreadConversationCount(this@BlockActivity)
                    withContext(Dispatchers.Main) {
                        if (!this@BlockActivity.isFinishing) {
                            mBlockConversationNumber.text = getString(
                                R.string.number_conversation_blocked,
                                blackConversationCount
                            )
                            // The first result stops the ticker: isFetching false ends reposting
                            // and the pending tick is removed.
                            isFetching = false
                            handler.removeCallbacksAndMessages(null)
                            mBlockNumber.text = blackListNumber.toString()

                            // A zero count hides the badge rather than showing 0; for example 4
                            // unread blocked conversations shows 4, and 0 hides the view.
                            if (blackUnreadNumber == 0) {
                                mBlockUnreadNumber.visibility = View.GONE
                            } else {
                                mBlockUnreadNumber.visibility = View.VISIBLE
                                mBlockUnreadNumber.text = blackUnreadNumber.toString()
                            }

                            if (blackListContact == 0) {
                                mBlockContactNumber.visibility = View.GONE
                            } else {
                                mBlockContactNumber.visibility = View.VISIBLE
                                mBlockContactNumber.text = "$blackListContact"
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // On a query error the counts keep their earlier text, but the ticker is still
                // stopped.
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    if (!this@BlockActivity.isFinishing) {
                        isFetching = false
                        handler.removeCallbacksAndMessages(null)
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Boolean extra read in initView; start does not set it, so a launch through start leaves
         * isFromSetting false.
         */
        const val KEY_IS_FROM_SETTING = "is_from_setting"

        /** The page's buttons: back, add, blocked conversations, spam keywords, blocked contacts. */
        @JvmStatic
        fun onViewClicked(activity: BlockActivity, view: View) {
            // Views with other ids fall through the when and are ignored.
            when (view.id) {
                R.id.iv_blacklist_back -> activity.onBackButtonClick(view)
                R.id.ll_add_container -> activity.onAddBlacklistClick(view)
                R.id.ll_message_block_container -> activity.onConversationBlacklistClick(view)
                R.id.rl_keyword_container -> activity.onSpamKeywordClick(view)
                R.id.rl_contact_container -> activity.onBlockContactClick(view)
            }
        }

        /** The way to add to the blacklist picked in the choice dialog. */
        @JvmStatic
        fun onAddBlacklistModelSelected(activity: BlockActivity, model: PattenModel?) {
            // Static entry point that forwards to the private handler of the same name.
            activity.onAddBlacklistModelSelected(model)
        }

        /** The shield icon opens the blocked-message list. */
        @JvmStatic
        fun onBlacklistShieldClick(activity: BlockActivity, view: View) {
            // Forwards to the private handler, which logs an event and pushes the conversation
            // list.
            activity.onBlacklistShieldClick(view)
        }

        /**
         * Starts the screen with no extras, so finish takes the e_2.f path.
         */
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, BlockActivity::class.java)
            context.startActivity(intent)
        }
    }
}
