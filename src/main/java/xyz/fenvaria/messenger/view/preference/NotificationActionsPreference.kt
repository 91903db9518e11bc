package xyz.fenvaria.messenger.view.preference

import analytics.Analytics
import android.content.Context
import android.content.DialogInterface
import android.widget.Spinner
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.api.implementation.Account
import xyz.fenvaria.messenger.api.implementation.ApiUtils
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.pojo.NotificationAction

/**
 * The three action buttons of message notifications, stored as their values joined by commas
 * ("reply,read,delete" when nothing was chosen).
 */
object NotificationActionsPreference {

    fun getActionsFromPref(context: Context): List<NotificationAction> {
        val stored = Settings.getSharedPrefs(context)
            .getString(context.getString(R.string.pref_notification_actions_selection), null)
            ?: buildActionsString(NotificationAction.REPLY.value, NotificationAction.READ.value, NotificationAction.DELETE.value)
        return stored.split(",").map { value -> NotificationAction.values().firstOrNull { it.value == value } ?: NotificationAction.NONE }
    }

    /** The position of the action in R.array.notification_actions, which lists them in declaration order. */
    fun mapActionToArrayIndex(action: NotificationAction): Int = action.ordinal

    fun buildActionsString(first: String, second: String, third: String): String = "$first,$second,$third"

    /**
     * The actions dialog's save button: notification_actions_values runs parallel to the
     * notification_actions entries, so each spinner's position indexes straight into it. The
     * actions are stored and sent to the account.
     */
    @JvmStatic
    fun onSpinnerDialogClick(preference: NotificationActionsPreference, actionOne: Spinner, actionTwo: Spinner,
                             actionThree: Spinner, dialog: DialogInterface?, which: Int) {
        val context = actionOne.context
        val actionValues = context.resources.getStringArray(R.array.notification_actions_values)
        val selectedActions = buildActionsString(actionValues[actionOne.selectedItemPosition],
            actionValues[actionTwo.selectedItemPosition], actionValues[actionThree.selectedItemPosition])
        Settings.setValue(context, context.getString(R.string.pref_notification_actions_selection), selectedActions)
        Analytics.getInstance().sendEvent("CLK_SaveNotificationActions", hashMapOf<String, Any>("actions" to selectedActions))
        ApiUtils.updateNotificationActionsSelectable(Account.accountId, selectedActions)
    }

    /** The actions dialog's cancel button: nothing is stored, the dialog closes itself. */
    @JvmStatic
    fun onConfirmDialogClick(dialog: DialogInterface?, which: Int) {
    }
}
