/*
 * Builds an MMS settings page from two row lists, general options and APN values, and turns row
 * taps and toggle switches into settings writes, analytics events and, for two of the choices,
 * ApiUtils calls for the current account. onCreateView inflates the layout and stores it in
 * rootView before filling both lists, because the fill methods look up their list views through
 * it. The APN adapter is kept in a field because toggle and resume handling later looks up its
 * rows by id. Switching the APN override on or off enables or disables the six APN rows, and
 * onResume switches the override off whenever permission to write system settings is missing.
 * Choice dialogs keep the selection in a shared Ref.IntRef that the OK listener reads, while text
 * dialogs read their EditText when Save is pressed.
 */
package xyz.fenvaria.messenger.fragment.settings

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import androidx.preference.PreferenceManager


import com.welvelix.common.ui.thinklist.ThinkList
import com.welvelix.common.ui.thinklist.ToggleItemView

import thinkitem.ThinkListAdapter
import thinkitem.ThinkItem
import thinkitem.ThinkTextItem

import helper.ConversationFileHelper

import analytics.Analytics
import app.preferences.AccountDialogClickListener

import kotlin.jvm.internal.Ref

import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.api.implementation.Account
import xyz.fenvaria.messenger.api.implementation.ApiUtils
import xyz.fenvaria.messenger.shared.data.MmsSettings
import xyz.fenvaria.messenger.shared.data.Settings

/**
 * Acts as the click listener for the text rows and the toggle listener for the switch rows of both
 * lists. The handlers tell rows apart by the ITEM_ID_ constants given to them at build time, not
 * by their position in a list.
 */
class MmsConfigurationSettingFragment : Fragment(), ThinkItem.OnThinkItemClickListener,
    ToggleItemView.OnToggleButtonClickListener {

    // used for system apn
    var apnAdapter: ThinkListAdapter? = null

    /**
     * Set in onCreateView. Both fill methods dereference it with !!, so they must not run before
     * the layout is inflated.
     */
    var rootView: View? = null

    /**
     * Builds both lists from the current MmsSettings values and the default preference store.
     * apnAdapter is assigned in the second call, so any code that looks up APN rows depends on
     * this having run.
     */
    private fun setupView() {
        fillDataWithGeneral()
        fillDataWithApn()
    }

    /**
     * Every row built here gets its own ITEM_ID_ value, which the toggle and click callbacks
     * switch on. The two toggles start from the MmsSettings flags. The two text rows show arrows
     * and report taps to this fragment.
     */
    private fun fillDataWithGeneral() {

        val fragmentActivity = activity

        val thinkItemList: ArrayList<ThinkItem> = ArrayList()

        // itemId is reassigned before each row, so each constructor receives the id of the row it
        // builds.
        var itemId = ITEM_ID_USE_GROUP_MMS
        val groupMMSThinkToggleItem = ToggleItemView(
            fragmentActivity,
            itemId,
            getString(R.string.use_group_mms),
            MmsSettings.groupMMS
        )
        groupMMSThinkToggleItem.setToggleButtonClickListener(this)
        groupMMSThinkToggleItem.setComment(getString(R.string.use_group_mms_summary_new))
        thinkItemList.add(groupMMSThinkToggleItem)

        itemId = ITEM_ID_AUTO_SAVE_MEDIA
        val autoSaveMMSThinkToggleItem = ToggleItemView(
            fragmentActivity,
            itemId,
            getString(R.string.auto_save_media),
            MmsSettings.autoSaveMedia
        )
        autoSaveMMSThinkToggleItem.setToggleButtonClickListener(this)
        thinkItemList.add(autoSaveMMSThinkToggleItem)

        itemId = ITEM_ID_MAX_IMAGE_SIZE
        val maxMmsSizeThinkItem: ThinkTextItem = ThinkTextItem(
            fragmentActivity,
            itemId,
            getString(R.string.max_mms_size)
        )
        // The size row's caption is the raw stored size string, for example "300_kb" when nothing
        // has been saved yet. The size dialog writes strings of this same form back under this
        // key.
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val mmsImageSizeString = sharedPreferences.getString(getString(R.string.pref_mms_size), "300_kb")
        maxMmsSizeThinkItem.setArrowVisibility(true)
        maxMmsSizeThinkItem.setComment(mmsImageSizeString)
        maxMmsSizeThinkItem.setThinkItemClickListener(this)
        thinkItemList.add(maxMmsSizeThinkItem)

        // This row gets no caption, so the current convert-to-MMS choice is only visible once its
        // dialog is opened.
        itemId = ITEM_ID_CONVERT_TO_MMS
        val convertToMMSThinkItem: ThinkTextItem = ThinkTextItem(
            fragmentActivity,
            itemId,
            getString(R.string.send_as_mms)
        )
        convertToMMSThinkItem.setArrowVisibility(true)
        convertToMMSThinkItem.setThinkItemClickListener(this)
        thinkItemList.add(convertToMMSThinkItem)


        // This adapter stays local. None of the shown code looks up rows of the general list after
        // it is built.
        val adapter = ThinkListAdapter(thinkItemList)
        adapter.showDivider = true

        // Needs rootView from onCreateView, and the inflated layout must contain a ThinkList with
        // this id.
        val thinkList = rootView!!.findViewById<ThinkList>(R.id.tl_mms_configuration)
        thinkList.setAdapter(adapter)
    }

    /**
     * Puts the override toggle first, then the six value rows. Each value row is clickable only if
     * MmsSettings.overrideSystemAPN was true at build time; afterToggleButtonSwitched and onResume
     * change that later through apnAdapter.
     */
    private fun fillDataWithApn() {
        val fragmentActivity = activity
        val thinkItemList: ArrayList<ThinkItem> = ArrayList()

        var itemId = ITEM_ID_OVERRIDE_SYSTEM_APNS
        val overrideAPNsThinkToggleItem = ToggleItemView(
            fragmentActivity,
            itemId,
            getString(R.string.override_system_apn),
            MmsSettings.overrideSystemAPN
        )
        overrideAPNsThinkToggleItem.setToggleButtonClickListener(this)
        thinkItemList.add(overrideAPNsThinkToggleItem)

        // Alias for the MmsSettings object. Its values are read once while the rows are built, so
        // captions do not follow later changes unless a save handler sets them or the page is
        // built again.
        val systemAPN = MmsSettings

        itemId = ITEM_ID_MMSC_URL
        // This row carries ITEM_ID_MMSC_URL, and its caption is the stored MMSC URL.
        val mediaSizeThinkItem: ThinkTextItem = ThinkTextItem(
            fragmentActivity,
            itemId,
            getString(R.string.mmsc_url)
        )
        mediaSizeThinkItem.setViewClickable(systemAPN.overrideSystemAPN)
        mediaSizeThinkItem.setComment(systemAPN.mmscUrl)
        mediaSizeThinkItem.setThinkItemClickListener(this)
        thinkItemList.add(mediaSizeThinkItem)

        itemId = ITEM_ID_MMS_PROXY
        val mmsProxyThinkItem: ThinkTextItem = ThinkTextItem(
            fragmentActivity,
            itemId,
            getString(R.string.mms_proxy)
        )
        mmsProxyThinkItem.setViewClickable(systemAPN.overrideSystemAPN)
        mmsProxyThinkItem.setComment(systemAPN.mmsProxy)
        mmsProxyThinkItem.setThinkItemClickListener(this)
        thinkItemList.add(mmsProxyThinkItem)

        itemId = ITEM_ID_MMS_PORT
        val mmsPortThinkItem: ThinkTextItem = ThinkTextItem(
            fragmentActivity,
            itemId,
            getString(R.string.mms_port)
        )
        mmsPortThinkItem.setViewClickable(systemAPN.overrideSystemAPN)
        // The port is shown exactly as stored, as text.
        mmsPortThinkItem.setComment(systemAPN.mmsPort)
        mmsPortThinkItem.setThinkItemClickListener(this)
        thinkItemList.add(mmsPortThinkItem)

        itemId = ITEM_ID_USER_AGENT
        val userAgentThinkItem: ThinkTextItem = ThinkTextItem(
            fragmentActivity,
            itemId,
            getString(R.string.user_agent)
        )
        userAgentThinkItem.setViewClickable(systemAPN.overrideSystemAPN)
        // The stored user agent, the platform's default until one is saved.
        userAgentThinkItem.setComment(systemAPN.userAgent?.takeIf { it.isNotEmpty() } ?: "Android-Mms/2.0")
        userAgentThinkItem.setThinkItemClickListener(this)
        thinkItemList.add(userAgentThinkItem)

        itemId = ITEM_ID_USER_AGENT_PROFILE_URL
        val userAgentProfileUrlThinkItem: ThinkTextItem = ThinkTextItem(
            fragmentActivity,
            itemId,
            getString(R.string.user_agent_profile_url)
        )
        userAgentProfileUrlThinkItem.setViewClickable(systemAPN.overrideSystemAPN)
        userAgentProfileUrlThinkItem.setComment(systemAPN.userAgentProfileUrl)
        userAgentProfileUrlThinkItem.setThinkItemClickListener(this)
        thinkItemList.add(userAgentProfileUrlThinkItem)

        itemId = ITEM_ID_USER_AGENT_PROFILE_TAG_NAME
        val userAgentProfileTagThinkItem: ThinkTextItem = ThinkTextItem(
            fragmentActivity,
            itemId,
            getString(R.string.user_agent_profile_tag)
        )
        userAgentProfileTagThinkItem.setViewClickable(systemAPN.overrideSystemAPN)
        // The stored tag name, the platform's default until one is saved.
        userAgentProfileTagThinkItem.setComment(systemAPN.userAgentProfileTagName?.takeIf { it.isNotEmpty() } ?: "x-wap-profile")
        userAgentProfileTagThinkItem.setThinkItemClickListener(this)
        thinkItemList.add(userAgentProfileTagThinkItem)

        // Kept in the field so that afterToggleButtonSwitched and onResume can find these rows by
        // id after the build.
        apnAdapter = ThinkListAdapter(thinkItemList)
        apnAdapter!!.showDivider = true

        val apnList = rootView!!.findViewById<ThinkList>(R.id.tl_mms_apn)
        apnList.setAdapter(apnAdapter)
    }

    /**
     * Receives the new state in toggleButtonStatus. Each of the three known branches logs an
     * analytics event carrying that state and, while the fragment is attached, writes it under its
     * preference key. Settings.forceUpdate then runs for whatever id arrived.
     */
    override fun afterToggleButtonSwitched(
        thinkItem: View?,
        itemPosition: Int,
        itemId: Int,
        toggleButtonStatus: Boolean,
    ) {
        when (itemId) {
            ITEM_ID_USE_GROUP_MMS -> {
                val analytics = Analytics.getInstance()
                val hashMap = HashMap<String, Any>()
                hashMap["status"] = toggleButtonStatus
                analytics.sendEvent("CLK_UseGroupMMS", hashMap)
                val fragmentActivity = activity
                // activity is null once the fragment is detached. The write is then skipped, but
                // the analytics event has already been sent.
                if (fragmentActivity != null) {
                    Settings.setValue(
                        fragmentActivity,
                        getString(R.string.pref_group_mms),
                        toggleButtonStatus
                    )
                }
            }

            ITEM_ID_AUTO_SAVE_MEDIA -> {
                val analytics = Analytics.getInstance()
                val hashMap = HashMap<String, Any>()
                hashMap["status"] = toggleButtonStatus
                analytics.sendEvent("CLK_AutoSaveMedia", hashMap)
                val fragmentActivity = activity
                if (fragmentActivity != null) {
                    Settings.setValue(
                        fragmentActivity,
                        getString(R.string.pref_auto_save_media),
                        toggleButtonStatus
                    )
                }
            }

            ITEM_ID_OVERRIDE_SYSTEM_APNS -> {
                val analytics = Analytics.getInstance()
                val hashMap = HashMap<String, Any>()
                hashMap["status"] = toggleButtonStatus
                analytics.sendEvent("CLK_OverrideSystemAPNs", hashMap)
                // Sends the new override state for Account.accountId before the local write.
                // Unlike that write, this call does not depend on the fragment being attached.
                ApiUtils.updateOverrideSystemApn(Account.accountId, toggleButtonStatus)
                val fragmentActivity = activity
                if (fragmentActivity != null) {
                    Settings.setValue(
                        fragmentActivity,
                        getString(R.string.pref_override_system_apn),
                        toggleButtonStatus
                    )
                }

                // The six APN rows follow the toggle: on makes them clickable for editing, and off
                // makes them unclickable. These lookups need fillDataWithApn to have filled
                // apnAdapter.
                val mmscURIThinkItem = apnAdapter?.findItemById(ITEM_ID_MMSC_URL) as ThinkTextItem
                mmscURIThinkItem.setViewClickable(toggleButtonStatus)

                val mmscProxyThinkItem = apnAdapter?.findItemById(ITEM_ID_MMS_PROXY) as ThinkTextItem
                mmscProxyThinkItem.setViewClickable(toggleButtonStatus)

                val mmsPortThinkItem = apnAdapter?.findItemById(ITEM_ID_MMS_PORT) as ThinkTextItem
                mmsPortThinkItem.setViewClickable(toggleButtonStatus)

                val userAgentThinkItem = apnAdapter?.findItemById(ITEM_ID_USER_AGENT) as ThinkTextItem
                userAgentThinkItem.setViewClickable(toggleButtonStatus)

                val userAgentProfileUrlThinkItem =
                    apnAdapter?.findItemById(ITEM_ID_USER_AGENT_PROFILE_URL) as ThinkTextItem
                userAgentProfileUrlThinkItem.setViewClickable(toggleButtonStatus)

                val userAgentProfileTagThinkItem =
                    apnAdapter?.findItemById(ITEM_ID_USER_AGENT_PROFILE_TAG_NAME) as ThinkTextItem
                userAgentProfileTagThinkItem.setViewClickable(toggleButtonStatus)

                // Only switching the override on can prompt. If permission to modify system
                // settings is missing, a dialog explains this, and its OK button leads through
                // onDialogClick to launchWriteSettings. If the permission is still missing when
                // the fragment resumes, onResume turns the override back off.
                if (toggleButtonStatus && !android.provider.Settings.System.canWrite(activity)) {
                    AlertDialog.Builder(activity)
                        .setMessage(R.string.write_settings_permission)
                        // Kind 0 of the dialog listener routes to onDialogClick.
                        .setPositiveButton(xyz.fenvaria.messenger.shared.R.string.ok, AccountDialogClickListener(this, 0))
                        .show()
                }
            }

            else -> {}
        }

        // Runs after every toggle callback, including ids that have no branch above.
        val fragmentActivity = activity
        if (fragmentActivity != null) {
            Settings.forceUpdate(fragmentActivity)
        }
    }

    /**
     * Returns true for any item, position and state, without inspecting them.
     */
    override fun beforeToggleButtonSwitched(
        thinkItem: View?,
        itemPosition: Int,
        itemId: Int,
        toggleButtonStatus: Boolean,
    ): Boolean {
        return true
    }

    /**
     * rootView must be assigned before setupView because both fill methods read it. The enter
     * event is sent each time the view is created.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_mms_configuration, container, false)

        setupView()

        Analytics.getInstance().sendEvent("ACT_EnterMMSSettings", null)

        return rootView
    }

    /**
     * Runs after onCreateView, so apnAdapter is set. It runs again when the user returns from the
     * system settings screen. Without write-settings permission it forces the override off in the
     * toggle, in the stored setting and in the clickable state of the six rows. With the
     * permission, nothing here runs and the stored override stays as the user set it.
     */
    override fun onResume() {
        super.onResume()
        // Check if we have permission to write settings
        if (!android.provider.Settings.System.canWrite(activity)) {
            val overrideAPNsThinkToggleItem =
                apnAdapter?.findItemById(ITEM_ID_OVERRIDE_SYSTEM_APNS) as ToggleItemView
            // Only the toggle's displayed state is changed here. The stored value is written
            // separately just below.
            overrideAPNsThinkToggleItem.setToggleButtonStatus(false)

            val fragmentActivity = activity
            if (fragmentActivity != null) {
                Settings.setValue(
                    fragmentActivity,
                    getString(R.string.pref_override_system_apn),
                    false
                )
            }

            val mmscURIThinkItem = apnAdapter?.findItemById(ITEM_ID_MMSC_URL) as ThinkTextItem
            mmscURIThinkItem.setViewClickable(false)

            val mmscProxyThinkItem = apnAdapter?.findItemById(ITEM_ID_MMS_PROXY) as ThinkTextItem
            mmscProxyThinkItem.setViewClickable(false)

            val mmsPortThinkItem = apnAdapter?.findItemById(ITEM_ID_MMS_PORT) as ThinkTextItem
            mmsPortThinkItem.setViewClickable(false)

            val userAgentThinkItem = apnAdapter?.findItemById(ITEM_ID_USER_AGENT) as ThinkTextItem
            userAgentThinkItem.setViewClickable(false)

            val userAgentProfileUrlThinkItem =
                apnAdapter?.findItemById(ITEM_ID_USER_AGENT_PROFILE_URL) as ThinkTextItem
            userAgentProfileUrlThinkItem.setViewClickable(false)

            val userAgentProfileTagThinkItem =
                apnAdapter?.findItemById(ITEM_ID_USER_AGENT_PROFILE_TAG_NAME) as ThinkTextItem
            userAgentProfileTagThinkItem.setViewClickable(false)
        }
    }

    /**
     * Opens one dialog per row id. item is the tapped row, and the URL, proxy, port and size
     * handlers write the saved value into its caption when it is not null. Ids without a branch do
     * nothing.
     */
    override fun onThinkItemClick(item: ThinkItem?, itemPosition: Int, itemId: Int) {
        when (itemId) {
            ITEM_ID_MAX_IMAGE_SIZE -> {
                val fragmentActivity = activity
                if (fragmentActivity != null) {
                    // The Ref.IntRef is a shared mutable box. The list listener writes the tapped
                    // position into it, and the OK listener reads it later, so the last tap before
                    // OK is the one that gets saved.
                    val maxImageSize = Ref.IntRef()
                    maxImageSize.element = 1
                    val sizes = arrayOf(
                        "100_kb", "300_kb", "500_kb", "700_kb", "1_mb",
                        "2_mb", "3_mb", "5_mb", "10_mb"
                    )
                    // Maps the current size in bytes to its position in sizes. For example, 500 *
                    // 1024 = 512000 gives position 2, "500_kb". A value matching none of the nine
                    // cases preselects position 1, "300_kb".
                    val sizeInt = when (MmsSettings.maxImageSize) {
                        100L * 1024L -> 0
                        300L * 1024L -> 1
                        500L * 1024L -> 2
                        700L * 1024L -> 3
                        1000L * 1024L -> 4
                        2000L * 1024L -> 5
                        3000L * 1024L -> 6
                        5000L * 1024L -> 7
                        10000L * 1024L -> 8
                        else -> 1
                    }
                    maxImageSize.element = sizeInt
                    val sizeChoiceListener: DialogInterface.OnClickListener =
                        DialogInterface.OnClickListener { dialog, which ->
                            updateMaxImageSizeChoice(maxImageSize, dialog, which)
                        }
                    // Here which is the OK button's code, not a list position, so the chosen size
                    // is read from maxImageSize. The string, for example "2_mb", is stored, set as
                    // the row caption, logged, passed to ConversationFileHelper.updateMmsFiles and
                    // sent to ApiUtils for the account, and Settings.forceUpdate runs last.
                    val okListener: DialogInterface.OnClickListener =
                        DialogInterface.OnClickListener { dialog, which ->
                            Settings.setValue(
                                fragmentActivity,
                                fragmentActivity.getString(R.string.pref_mms_size),
                                sizes[maxImageSize.element]
                            )

                            if (item != null) {
                                item.setComment(sizes[maxImageSize.element])
                            }

                            val analytics = Analytics.getInstance()
                            val hashMap = HashMap<String, Any>()
                            hashMap["size"] = sizes[maxImageSize.element]
                            analytics.sendEvent("CLK_ChangeMaxImageSize", hashMap)
                            // Uses the fragment's activity as it is when OK is tapped, not the
                            // fragmentActivity captured when the dialog was built.
                            ConversationFileHelper.updateMmsFiles(activity, true)
                            ApiUtils.updateMaxMmsSize(
                                Account.accountId,
                                sizes[maxImageSize.element]
                            )

                            Settings.forceUpdate(fragmentActivity)
                        }
                    // Cancel has no listener, so the choice is only saved through okListener.
                    AlertDialog.Builder(fragmentActivity, R.style.CustomAlertDialogTheme)
                        .setTitle(fragmentActivity.getString(R.string.max_mms_size))
                        .setSingleChoiceItems(sizes, maxImageSize.element, sizeChoiceListener)
                        .setPositiveButton(fragmentActivity.getString(R.string.ok), okListener)
                        .setNegativeButton(fragmentActivity.getString(R.string.cancel), null)
                        .show()
                }

                // Logged on every tap of this row, even when the fragment was detached and no
                // dialog was shown.
                val analytics = Analytics.getInstance()
                analytics.sendEvent("ACT_ShowMaxImageSize", null)
            }

            ITEM_ID_CONVERT_TO_MMS -> {
                val fragmentActivity = activity
                if (fragmentActivity != null) {
                    // Starts at 3, which stays preselected if the stored count is not -1, 1, 2, 3
                    // or 4.
                    val numMessages = Ref.IntRef()
                    numMessages.element = 3
                    val neverText = getString(R.string.repeat_never)
                    val afterOneText = getString(R.string.after_one_message)
                    val afterTwoText = getString(R.string.after_two_messages)
                    val afterThreeText = getString(R.string.after_three_messages)
                    val afterFourText = getString(R.string.after_four_messages)
                    // The position in this array selects the mode. The
                    // when below must keep that order.
                    val modes = arrayOf(neverText, afterOneText, afterTwoText, afterThreeText, afterFourText)
                    // A stored -1 selects the never entry at position 0. Counts 1 to 4 select the
                    // position with the same number.
                    when (MmsSettings.numberOfMessagesBeforeMms) {
                        -1 -> numMessages.element = 0
                        1 -> numMessages.element = 1
                        2 -> numMessages.element = 2
                        3 -> numMessages.element = 3
                        4 -> numMessages.element = 4
                    }
                    val convertDialog: DialogInterface.OnClickListener =
                        DialogInterface.OnClickListener { dialog, which ->
                            setConvertChoice(numMessages, dialog, which)
                        }
                    // The OK listener passes the shared box, not which, because which carries the
                    // button code rather than the chosen position.
                    val positiveButton: DialogInterface.OnClickListener =
                        DialogInterface.OnClickListener { dialog, which ->
                            saveConvertToMms(fragmentActivity, numMessages, dialog, which)
                        }
                    AlertDialog.Builder(fragmentActivity, R.style.CustomAlertDialogTheme)
                        .setTitle(fragmentActivity.getString(R.string.send_as_mms))
                        .setSingleChoiceItems(modes, numMessages.element, convertDialog)
                        .setPositiveButton(fragmentActivity.getString(R.string.ok), positiveButton)
                        .setNegativeButton(fragmentActivity.getString(R.string.cancel), null)
                        .show()
                }
            }

            ITEM_ID_MMSC_URL -> {
                // All text rows use the same one-field dialog layout. The field is filled with the
                // stored value and the cursor is placed at the end of it.
                val dialogView = LayoutInflater.from(activity)
                    .inflate(R.layout.dialog_edit_text, null, false)
                val mmscUrl = dialogView.findViewById<EditText>(R.id.edit_text)
                mmscUrl.setText(MmsSettings.mmscUrl)
                mmscUrl.setSelection(mmscUrl.text.length)
                val fragmentActivity = activity
                if (fragmentActivity != null) {
                    // Save passes the EditText, the row and the activity to saveMmscUrl, which
                    // reads the text only when the button is pressed. Cancel has no listener, so
                    // edits are dropped.
                    val saveListener: DialogInterface.OnClickListener =
                        DialogInterface.OnClickListener { dialog, which ->
                            saveMmscUrl(
                                mmscUrl,
                                fragmentActivity,
                                item,
                                dialog,
                                which
                            )
                        }
                    AlertDialog.Builder(fragmentActivity)
                        .setView(dialogView)
                        .setTitle(R.string.mmsc_url)
                        .setPositiveButton(R.string.save, saveListener)
                        .setNegativeButton(android.R.string.cancel, null)
                        .show()
                }
            }

            ITEM_ID_MMS_PROXY -> {
                val dialogView = LayoutInflater.from(activity)
                    .inflate(R.layout.dialog_edit_text, null, false)
                val mmsProxy = dialogView.findViewById<EditText>(R.id.edit_text)
                mmsProxy.setText(MmsSettings.mmsProxy)
                mmsProxy.setSelection(mmsProxy.text.length)
                val fragmentActivity = activity
                // Same flow as the MMSC URL dialog, but the value goes under the proxy key through
                // saveMmsProxy.
                if (fragmentActivity != null) {
                    val saveListener: DialogInterface.OnClickListener =
                        DialogInterface.OnClickListener { dialog, which ->
                            saveMmsProxy(
                                mmsProxy,
                                fragmentActivity,
                                item,
                                dialog,
                                which
                            )
                        }
                    AlertDialog.Builder(fragmentActivity)
                        .setView(dialogView)
                        .setTitle(R.string.mms_proxy)
                        .setPositiveButton(R.string.save, saveListener)
                        .setNegativeButton(android.R.string.cancel, null)
                        .show()
                }
            }

            ITEM_ID_MMS_PORT -> {
                val dialogView = LayoutInflater.from(activity)
                    .inflate(R.layout.dialog_edit_text, null, false)
                val et = dialogView.findViewById<EditText>(R.id.edit_text)
                et.setText(MmsSettings.mmsPort)
                et.setSelection(et.text.length)
                val fragmentActivity = activity
                if (fragmentActivity != null) {
                    // The typed text is stored as-is, without being parsed as a number, and
                    // becomes the row caption. Settings.forceUpdate is not called here.
                    AlertDialog.Builder(fragmentActivity)
                        .setView(dialogView)
                        .setTitle(R.string.mms_port)
                        .setPositiveButton(R.string.save,
                            DialogInterface.OnClickListener { dialog, which ->
                                val mmsPort = et.text.toString()
                                Settings.setValue(fragmentActivity, fragmentActivity.getString(R.string.pref_mms_port), mmsPort)

                                if (item != null) {
                                    item.setComment(mmsPort)
                                }
                            }
                        )
                        .setNegativeButton(android.R.string.cancel, null)
                        .show()
                }
            }

            // Unlike the URL, proxy and port rows, Save here does not pass the row, so its caption
            // keeps the old value until the page is built again.
            ITEM_ID_USER_AGENT -> {
                val dialogView = LayoutInflater.from(activity)
                    .inflate(R.layout.dialog_edit_text, null, false)
                val et = dialogView.findViewById<EditText>(R.id.edit_text)
                et.setText(MmsSettings.userAgent)
                et.setSelection(et.text.length)
                val fragmentActivity = activity
                if (fragmentActivity != null) {
                    val saveListener: DialogInterface.OnClickListener =
                        DialogInterface.OnClickListener { dialog, which ->
                            saveUserAgent(et, fragmentActivity, dialog, which)
                        }
                    AlertDialog.Builder(fragmentActivity)
                        .setView(dialogView)
                        .setTitle(R.string.user_agent)
                        .setPositiveButton(R.string.save, saveListener)
                        .setNegativeButton(android.R.string.cancel, null)
                        .show()
                }
            }

            // Like the user agent row, the saved profile URL does not update this row's caption.
            ITEM_ID_USER_AGENT_PROFILE_URL -> {
                val dialogView = LayoutInflater.from(activity)
                    .inflate(R.layout.dialog_edit_text, null, false)
                val et = dialogView.findViewById<EditText>(R.id.edit_text)
                et.setText(MmsSettings.userAgentProfileUrl)
                et.setSelection(et.text.length)
                val fragmentActivity = activity
                if (fragmentActivity != null) {
                    val saveListener: DialogInterface.OnClickListener =
                        DialogInterface.OnClickListener { dialog, which ->
                            saveUserAgentProfileUrl(et, fragmentActivity, dialog, which)
                        }
                    AlertDialog.Builder(fragmentActivity)
                        .setView(dialogView)
                        .setTitle(R.string.user_agent_profile_url)
                        .setPositiveButton(R.string.save, saveListener)
                        .setNegativeButton(android.R.string.cancel, null)
                        .show()
                }
            }

            // The field opens with the stored tag, which may be empty even while the row's caption
            // shows the fallback tag name.
            ITEM_ID_USER_AGENT_PROFILE_TAG_NAME -> {
                val dialogView = LayoutInflater.from(activity)
                    .inflate(R.layout.dialog_edit_text, null, false)
                val et = dialogView.findViewById<EditText>(R.id.edit_text)
                et.setText(MmsSettings.userAgentProfileTagName)
                et.setSelection(et.text.length)
                val fragmentActivity = activity
                if (fragmentActivity != null) {
                    val saveListener: DialogInterface.OnClickListener =
                        DialogInterface.OnClickListener { dialog, which ->
                            saveUserAgentProfileTag(et, fragmentActivity, dialog, which)
                        }

                    AlertDialog.Builder(fragmentActivity)
                        .setView(dialogView)
                        .setTitle(R.string.user_agent_profile_tag)
                        .setPositiveButton(R.string.save, saveListener)
                        .setNegativeButton(android.R.string.cancel, null)
                        .show()
                }
            }

            else -> {}
        }
    }

    // Opens the system screen where the user can allow this app to modify system settings
    private fun launchWriteSettings(di: DialogInterface?, i: Int) {
        // The package: URI points the system screen at this app's own entry.
        // FLAG_ACTIVITY_NEW_TASK starts that screen in a new task.
        val intent = Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS)
        intent.data = Uri.parse("package:${activity?.packageName}")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // If the screen cannot be started, the exception is logged and the user stays on this
        // page.
        try {
            startActivity(intent)
        } catch (e: Exception) {
            Log.e("MainActivity", "error starting permission intent", e)
        }
    }


    /**
     * The ids must stay distinct, because both adapters and both callbacks tell rows apart by them
     * alone. The dialog helpers below do not belong to a fragment instance, so they receive the
     * activity, row and shared boxes as arguments.
     */
    companion object {
        const val ITEM_ID_USE_GROUP_MMS = 1
        const val ITEM_ID_AUTO_SAVE_MEDIA = 2
        const val ITEM_ID_MAX_IMAGE_SIZE = 3
        const val ITEM_ID_CONVERT_TO_MMS = 4
        const val ITEM_ID_OVERRIDE_SYSTEM_APNS = 6
        const val ITEM_ID_MMSC_URL = 7
        const val ITEM_ID_MMS_PROXY = 8
        const val ITEM_ID_MMS_PORT = 9
        const val ITEM_ID_USER_AGENT = 10
        const val ITEM_ID_USER_AGENT_PROFILE_URL = 11
        const val ITEM_ID_USER_AGENT_PROFILE_TAG_NAME = 12

        /** The write-settings prompt of the APN override: its OK opens the system screen. */
        @JvmStatic
        fun onDialogClick(fragment: MmsConfigurationSettingFragment, di: DialogInterface?, i: Int) {
            // A companion object may call its outer class's private members, so this forwards
            // straight to the fragment's launchWriteSettings.
            fragment.launchWriteSettings(di, i)
        }

        /**
         * The MMS rows in the preference form the dispatchers know store their own values under
         * the keys MmsSettings reads; the settings are read again. This page's rows are ThinkList
         * rows, so nothing here calls it.
         */
        @JvmStatic
        fun onPreferenceChange(preference: android.preference.Preference, value: Any?): Boolean {
            // Uses the preference's own context, so no fragment instance is needed. It returns
            // true for any value.
            Settings.forceUpdate(preference.context)
            return true
        }

        /** This page has no preference rows: no preference click is handled here. */
        @JvmStatic
        fun onPreferenceClick(fragment: MmsConfigurationSettingFragment, preference: android.preference.Preference): Boolean = false

        /** The storage chooser's folder for saved media: no row of this page opens the chooser, so none is kept. */
        @JvmStatic
        fun onPathSelected(path: String?) {
        }

        /**
         * From a single-choice list, the value passed in is the tapped position, for example 3 for
         * "700_kb". The box is overwritten on each tap and read by the OK listener.
         */
        private fun updateMaxImageSizeChoice(
            image: Ref.IntRef,
            di: DialogInterface?,
            size: Int,
        ) {
            image.element = size
        }

        /**
         * Plays the same role for the convert dialog. Position 0 is the never entry, and positions
         * 1 to 4 are the message counts.
         */
        @JvmStatic
        fun setConvertChoice(choice: Ref.IntRef, di: DialogInterface?, which: Int) {
            choice.element = which
        }

        /**
         * Stores the list position as text: the two-message entry stores "2" and the never entry
         * stores "0". The row caption is left unchanged, and Settings.forceUpdate runs after the
         * write.
         */
        private fun saveConvertToMms(
            activity: FragmentActivity,
            choice: Ref.IntRef,
            di: DialogInterface?,
            which: Int,
        ) {
            val analytics = Analytics.getInstance()
            analytics.sendEvent("ACT_ChangeConvertToMMS", null)

            Settings.setValue(activity, activity.getString(R.string.pref_convert_to_mms), choice.element.toString())

            Settings.forceUpdate(activity)
        }

        private fun saveMmscUrl(
            mmscUrl: EditText,
            activity: FragmentActivity,
            item: ThinkItem?,
            di: DialogInterface?,
            which: Int,
        ) {
            // Reads the field when Save is pressed and writes the text untrimmed. Unlike the
            // choice dialogs, no Settings.forceUpdate follows.
            val mmscUrlTxt = mmscUrl.text.toString()
            Settings.setValue(activity, activity.getString(R.string.pref_mmsc_url), mmscUrlTxt)

            if (item != null) {
                item.setComment(mmscUrlTxt)
            }
        }

        private fun saveMmsProxy(
            mmsProxy: EditText,
            activity: FragmentActivity,
            item: ThinkItem?,
            di: DialogInterface?,
            which: Int,
        ) {
            // Same as saveMmscUrl, but writes under the proxy key and sets the tapped row's
            // caption to the new text.
            val mmsProxyUrlTxt = mmsProxy.text.toString()
            Settings.setValue(activity, activity.getString(R.string.pref_mms_proxy), mmsProxyUrlTxt)

            if (item != null) {
                item.setComment(mmsProxyUrlTxt)
            }
        }

        /**
         * Saves the text only. The row shows it once the page is built again.
         */
        @JvmStatic
        fun saveUserAgent(
            userAgent: EditText,
            activity: FragmentActivity,
            di: DialogInterface?,
            which: Int,
        ) {
            val userAgentTxt = userAgent.text.toString()
            Settings.setValue(activity, activity.getString(R.string.pref_user_agent), userAgentTxt)
        }

        /**
         * Writes the field text under the profile URL key and leaves the row caption unchanged.
         * Settings.forceUpdate is not called.
         */
        @JvmStatic
        fun saveUserAgentProfileUrl(
            profileUrl: EditText,
            activity: FragmentActivity,
            di: DialogInterface?,
            which: Int,
        ) {
            val profileUrlTxt = profileUrl.text.toString()
            Settings.setValue(activity, activity.getString(R.string.pref_user_agent_profile_url), profileUrlTxt)
        }

        /**
         * Saves the text only. The row shows it once the page is built again.
         */
        private fun saveUserAgentProfileTag(
            profileTag: EditText,
            activity: FragmentActivity,
            di: DialogInterface?,
            which: Int,
        ) {
            // Reads the field when Save is pressed and writes it untrimmed under the profile tag
            // key.
            val profileTagTxt = profileTag.text.toString()
            Settings.setValue(activity, activity.getString(R.string.pref_user_agent_profile_tag), profileTagTxt)
        }
    }
}
