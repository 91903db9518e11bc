package xyz.fenvaria.messenger.view.preference

/** The request code under which the host activity receives the picked notification ringtone. */
object NotificationAlertsPreference {
    const val RINGTONE_REQUEST = 3291
}
