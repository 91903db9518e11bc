package xyz.fenvaria.messenger.view.preference

import android.content.DialogInterface

/** The request code under which the host activity receives the picked notification ringtone. */
object NotificationAlertsPreference {
    const val RINGTONE_REQUEST = 3291

    /** No alerts dialog routes its buttons here in this build; the dialog closes itself. */
    @JvmStatic
    fun onAlertsDialogClick(preference: NotificationAlertsPreference, dialog: DialogInterface?, which: Int) {
    }
}
