package xyz.fenvaria.messenger.shared.data.pojo

import xyz.fenvaria.messenger.shared.R

/**
 * Notification vibration choices: the label the settings page shows and stores, and the pattern
 * (off and on times in ms) a notification vibrates with; null for the system's own.
 */
enum class VibratePattern(val labelRes: Int, val pattern: LongArray?) {
    DEFAULT(R.string.vibrate_default, null),
    OFF(R.string.vibrate_off, null),
    TWO_SHORT(R.string.vibrate_two_short, longArrayOf(0, 200, 100, 200)),
    TWO_LONG(R.string.vibrate_two_long, longArrayOf(0, 500, 200, 500)),
    THREE_SHORT(R.string.vibrate_three_short, longArrayOf(0, 200, 100, 200, 100, 200)),
    ONE_SHORT_ONE_LONG(R.string.vibrate_one_short_one_long, longArrayOf(0, 200, 100, 500)),
    ONE_LONG_ONE_SHORT(R.string.vibrate_one_long_one_short, longArrayOf(0, 500, 100, 200)),
    ONE_LONG(R.string.vibrate_one_long, longArrayOf(0, 500)),
    ONE_SHORT(R.string.vibrate_one_short, longArrayOf(0, 200)),
    ONE_EXTRA_LONG(R.string.vibrate_one_extra_long, longArrayOf(0, 1000)),
    TWO_SHORT_ONE_LONG(R.string.vibrate_two_short_one_long, longArrayOf(0, 200, 100, 200, 100, 500)),
    ONE_LONG_ONE_SHORT_ONE_LONG(R.string.vibrate_one_long_one_short_one_long, longArrayOf(0, 500, 100, 200, 100, 500))
}
