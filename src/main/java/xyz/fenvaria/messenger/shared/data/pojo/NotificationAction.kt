package xyz.fenvaria.messenger.shared.data.pojo

/** An action button of a message notification, stored by its value (notification_actions_values). */
enum class NotificationAction(val value: String) {
    REPLY("reply"), CALL("call"), READ("read"), DELETE("delete"), NONE("none")
}
