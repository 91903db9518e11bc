/*
 * Builds the chat settings screen as a ThinkList of four rows (signature, delayed sending and two
 * toggles) and handles their taps and switches by writing preferences through Settings. Signature
 * and delivery-report changes are also sent to the server through ApiUtils with Account.accountId.
 * onCreateView must inflate rootView before fillDataWithChatGeneral looks up the list inside it.
 * The signature dialog's save button reaches the file-level saveSignature through the companion's
 * onInputDialogClick. The delay dialog keeps its current choice in one IntRef that both its
 * selection callback and its OK callback share.
 */
package xyz.fenvaria.messenger.fragment.settings

import analytics.Analytics
import app.preferences.SpinnerDialogClickListener
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import com.welvelix.common.ui.thinklist.ThinkList
import com.welvelix.common.ui.thinklist.ToggleItemView
import kotlin.jvm.internal.Ref
import thinkitem.ThinkItem
import thinkitem.ThinkListAdapter
import thinkitem.ThinkTextItem
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.api.implementation.Account
import xyz.fenvaria.messenger.api.implementation.ApiUtils
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.util.TimeUtils

/**
 * Acts as the listener for both row kinds; the companion's item ids are what tell rows apart in
 * each callback.
 */
class ChatSettingsFragment : Fragment(), ThinkItem.OnThinkItemClickListener, ToggleItemView.OnToggleButtonClickListener {

    /**
     * Null until onCreateView inflates it; fillDataWithChatGeneral dereferences it with !!, so the
     * list can only be built after inflation.
     */
    var rootView: View? = null

    companion object {
        /**
         * Each id is given to one row and comes back as the id argument of the click and toggle
         * callbacks, so the four values must stay distinct.
         */
        const val ITEM_ID_SIGNATURE = 1
        const val ITEM_ID_DELAY_SENDING = 2
        const val ITEM_ID_SEND_SOUND_EFFECTS = 3
        const val ITEM_ID_DELIVERY_REPORT = 4

        /** The signature dialog's save button. */
        @JvmStatic
        fun onInputDialogClick(editText: EditText, a: FragmentActivity, view: ThinkItem?, fragment: ChatSettingsFragment, dialogInterface: DialogInterface, which: Int) {
            // The which argument is dropped; only the field, activity, row and fragment matter for
            // saving.
            saveSignature(editText, a, view, fragment, dialogInterface)
        }
    }

    /**
     * The order in which rows are added to the list is the order they appear on screen.
     */
    private fun fillDataWithChatGeneral() {
        val list = ArrayList<ThinkItem>()

        ThinkTextItem(activity, ITEM_ID_SIGNATURE, getString(R.string.signature)).apply {
            setThinkItemClickListener(this@ChatSettingsFragment)
            // A null signature and an empty one both show the "not set" text, matching what
            // saveSignature shows after an empty save.
            Settings.signature?.let {
                if (it.isEmpty()) {
                    setComment(getString(R.string.not_set))
                } else {
                    setComment(it)
                }
            } ?: kotlin.run {
                setComment(getString(R.string.not_set))
            }

            list.add(this)
        }

        ThinkTextItem(activity, ITEM_ID_DELAY_SENDING, getString(R.string.delayed_sending)).apply {
            setThinkItemClickListener(this@ChatSettingsFragment)
            val sp = PreferenceManager.getDefaultSharedPreferences(this@ChatSettingsFragment.context)
            // The stored value is the label text that saveDelayedSendingChoice writes, so it is
            // shown as is; with nothing stored, the "off" label is shown.
            setComment(sp.getString(getString(R.string.pref_delayed_sending), getString(R.string.off)))

            list.add(this)
        }

        ToggleItemView(activity, ITEM_ID_SEND_SOUND_EFFECTS, getString(R.string.send_sound_effects), Settings.supportSendSoundEffect).apply {
            setComment(getString(R.string.send_sound_effects_comment))
            setToggleButtonClickListener(this@ChatSettingsFragment)

            list.add(this)
        }

        ToggleItemView(activity, ITEM_ID_DELIVERY_REPORT, getString(R.string.delivery_reports), Settings.deliveryReports).apply {
            setToggleButtonClickListener(this@ChatSettingsFragment)
            setComment(getString(R.string.message_delivered))

            list.add(this)
        }

        ThinkListAdapter(list).apply {
            isShowToggleButtonPlaceHolder = true

            // Throws if rootView is still null, i.e. if this runs before onCreateView inflates the
            // layout.
            rootView!!.findViewById<ThinkList>(R.id.tl_chat_setting_general).setAdapter(this)
        }
    }

    private fun setupView() {
        fillDataWithChatGeneral()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_chat_setting, container, false)
        setupView()

        Analytics.getInstance().sendEvent("ACT_EnterChatSettings", null)
        return rootView
    }

    override fun onThinkItemClick(view: ThinkItem?, position: Int, id: Int) {
        when (id) {
            ITEM_ID_SIGNATURE -> {

                // Inflated with no parent because the AlertDialog becomes the view's container
                // once setView is called.
                val editView = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_text, null, false)
                val editText = editView.findViewById<View>(R.id.edit_text) as EditText

                editText.setHint(R.string.signature)
                editText.setText(Settings.signature)

                // Places the cursor after the existing signature so typing appends to it.
                editText.setSelection(editText.text.length)

                // No dialog is shown when the fragment is detached and activity is null.
                activity?.let { a ->
                    Analytics.getInstance().sendEvent("ACT_SaveSignature", null)
                    AlertDialog.Builder(a)
                            .setView(editView)
                            .setTitle(R.string.edit_signature)
                            // Kind 0 of the dialog listener routes to onInputDialogClick.
                            .setPositiveButton(R.string.save, SpinnerDialogClickListener(editText, a, view, this, 0))
                            .setNegativeButton(android.R.string.cancel, null)
                            .show()
                }

                Analytics.getInstance().sendEvent("CLK_Signature", null)
            }

            ITEM_ID_DELAY_SENDING -> {

                activity?.let { a ->
                    val items = arrayOf(a.getString(R.string.off), a.getString(R.string.one_second),
                            a.getString(R.string.three_seconds), a.getString(R.string.five_seconds),
                            a.getString(R.string.ten_seconds), a.getString(R.string.fifteen_seconds),
                            a.getString(R.string.thirty_seconds), a.getString(R.string.one_minute))

                    // A single mutable holder captured by both dialog lambdas: the selection
                    // callback writes it and the OK callback reads the final index.
                    val checkedItem = Ref.IntRef()

                    // Preselect the choice matching the current delay, "off" when none matches
                    checkedItem.element = when (Settings.delayedSendingTimeout) {
                        0L -> 0
                        // For example, a timeout of TimeUtils.SECOND * 10 preselects index 4, the
                        // ten-seconds label.
                        TimeUtils.SECOND * 1 -> 1
                        TimeUtils.SECOND * 3 -> 2
                        TimeUtils.SECOND * 5 -> 3
                        TimeUtils.SECOND * 10 -> 4
                        TimeUtils.SECOND * 15 -> 5
                        TimeUtils.SECOND * 30 -> 6
                        TimeUtils.MINUTE -> 7
                        else -> 0
                    }

                    AlertDialog.Builder(a, R.style.CustomAlertDialogTheme)
                            .setTitle(a.getString(R.string.delayed_sending))
                            .setSingleChoiceItems(items, checkedItem.element) { dialogInterface, which -> setCheckedDelayChoice(checkedItem, dialogInterface, which) }
                            .setPositiveButton(a.getString(R.string.ok)) { dialogInterface, _ -> saveDelayedSendingChoice(a, items, checkedItem, dialogInterface); view?.setComment(items[checkedItem.element]) }
                            .setNegativeButton(a.getString(R.string.cancel), null)
                            .show()
                }
            }
        }
    }

    /**
     * Every switch is allowed; the work happens in afterToggleButtonSwitched.
     */
    override fun beforeToggleButtonSwitched(view: View?, position: Int, id: Int, isChecked: Boolean) = true

    override fun afterToggleButtonSwitched(view: View?, position: Int, id: Int, isChecked: Boolean) {
        when (id) {
            ITEM_ID_SEND_SOUND_EFFECTS -> {
                val params = HashMap<String, Any?>()
                params["status"] = if (isChecked) "on" else "off"
                Analytics.getInstance().sendEvent("ACT_ChangeSendEffectStatus", params)

                activity?.also {
                    Settings.setValue(it, getString(R.string.pref_send_sound_effects), isChecked)
                }
            }

            ITEM_ID_DELIVERY_REPORT -> {
                // Sent to the server before the local write and whether or not an activity is
                // attached.
                ApiUtils.updateDeliveryReports(Account.accountId, isChecked)

                activity?.also {
                    Settings.setValue(it, getString(R.string.pref_delivery_reports), isChecked)
                }

                val params = HashMap<String, Any?>()
                // Sent as a Boolean here, while the sound-effects event sends the strings "on" or
                // "off".
                params["status"] = isChecked
                Analytics.getInstance().sendEvent("CLK_DeliverReports", params)
            }
        }

        // Runs after any toggle, including ids not matched above, once the preference has been
        // written.
        activity?.also {
            Settings.forceUpdate(it)
        }
    }
}

/**
 * Stores the raw field text, even when empty, then updates the row and the server.
 */
private fun saveSignature(editText: EditText, a: FragmentActivity, view: ThinkItem?, fragment: ChatSettingsFragment, dialogInterface: DialogInterface) {
    val signature = editText.text.toString()
    Settings.setValue(a, a.getString(R.string.pref_signature), signature)
    if (signature.isEmpty()) {
        view?.setComment(fragment.getString(R.string.not_set))
    } else {
        view?.setComment(signature)
    }

    // Both branches send the same text that was stored locally; an empty field sends the empty
    // string.
    if (editText.text.isNotEmpty()) {
        ApiUtils.updateSignature(Account.accountId, signature)
    } else {
        ApiUtils.updateSignature(Account.accountId, "")
    }
}

/**
 * Only records the tapped index; a single-choice list keeps the dialog open until OK or Cancel is
 * pressed.
 */
private fun setCheckedDelayChoice(checkedItem: Ref.IntRef, dialogInterface: DialogInterface?, which: Int) {
    checkedItem.element = which
}

private fun saveDelayedSendingChoice(a: FragmentActivity, items: Array<String>, checkedItem: Ref.IntRef, dialogInterface: DialogInterface) {
    Analytics.getInstance().sendEvent("ACT_SuccessSetDelay", null)
    // Stores the displayed label, not a duration, for example the five-seconds string for index 3;
    // fillDataWithChatGeneral reads it back as the row comment.
    Settings.setValue(a, a.getString(R.string.pref_delayed_sending), items[checkedItem.element])
    Settings.forceUpdate(a)
}
