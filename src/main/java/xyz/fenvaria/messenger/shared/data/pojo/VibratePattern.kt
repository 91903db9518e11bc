package xyz.fenvaria.messenger.shared.data.pojo

/**
 * Notification vibration choices, stored by name in the settings.
 */
enum class VibratePattern {
    DEFAULT, OFF, TWO_SHORT, TWO_LONG, THREE_SHORT, ONE_SHORT_ONE_LONG, ONE_LONG_ONE_SHORT,
    ONE_LONG, ONE_SHORT, ONE_EXTRA_LONG, TWO_SHORT_ONE_LONG, ONE_LONG_ONE_SHORT_ONE_LONG;

    companion object {
        /** Unknown or missing names fall back to [DEFAULT]. */
        fun fromName(name: String?): VibratePattern = values().firstOrNull { it.name == name } ?: DEFAULT
    }
}
