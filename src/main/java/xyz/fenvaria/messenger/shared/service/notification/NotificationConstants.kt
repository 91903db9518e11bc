package xyz.fenvaria.messenger.shared.service.notification

/**
 * State shared by the message notifications.
 */
object NotificationConstants {
    /** The conversation open on screen (0 for none): its new messages need no notification. */
    @JvmField
    var CONVERSATION_ID_OPEN: Long = 0L
}
