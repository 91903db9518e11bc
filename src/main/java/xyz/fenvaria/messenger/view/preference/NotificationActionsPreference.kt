package xyz.fenvaria.messenger.view.preference

import android.content.Context
import android.content.DialogInterface
import xyz.fenvaria.messenger.R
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

    /** The actions' confirm dialog: its button closes it. */
    @JvmStatic
    fun onConfirmDialogClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}
