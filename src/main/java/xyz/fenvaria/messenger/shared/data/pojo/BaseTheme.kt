package xyz.fenvaria.messenger.shared.data.pojo

/**
 * The app-wide light/dark choice, stored under its [value] in the settings.
 */
enum class BaseTheme(val value: String) {
    DAY_NIGHT("day_night"),
    ALWAYS_LIGHT("light"),
    ALWAYS_DARK("dark"),
    BLACK("black");

    companion object {
        /** Unknown or missing values fall back to [DAY_NIGHT]. */
        fun fromValue(value: String?): BaseTheme = values().firstOrNull { it.value == value } ?: DAY_NIGHT
    }
}
