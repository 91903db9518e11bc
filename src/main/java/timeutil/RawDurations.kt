package timeutil

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.nanoseconds

/**
 * Arithmetic on raw duration values: a Long whose low bit tells the unit (0 = nanoseconds,
 * 1 = milliseconds) and whose other bits hold the amount, the form kotlin.time.Duration keeps.
 * Nanoseconds are used while the amount fits ±4611686018426999999 ns; beyond, milliseconds,
 * up to ±4611686018427387903 ms, which is infinite.
 */
object RawDurations {
    private const val MAX_NANOS_IN_MILLIS = 4611686018426L
    private const val MAX_MILLIS = 4611686018427387903L

    /** The raw value of an infinite duration (milliseconds form, the largest amount). */
    const val INFINITE: Long = (MAX_MILLIS shl 1) + 1L

    /**
     * The sum, with the rules of Duration.plus: an overflowing sum becomes infinite, and
     * infinities of opposite signs throw IllegalArgumentException.
     */
    @JvmStatic
    fun plus(first: Long, second: Long): Long = toRaw(fromRaw(first) + fromRaw(second))

    @JvmStatic
    fun negate(raw: Long): Long = toRaw(-fromRaw(raw))

    private fun fromRaw(raw: Long): Duration {
        val amount = raw shr 1
        return if ((raw and 1L) == 0L) amount.nanoseconds else amount.milliseconds
    }

    private fun toRaw(duration: Duration): Long {
        if (duration.isInfinite()) {
            return if (duration.isPositive()) INFINITE else ((-MAX_MILLIS) shl 1) + 1L
        }
        val millis = duration.inWholeMilliseconds
        return if (millis in -MAX_NANOS_IN_MILLIS..MAX_NANOS_IN_MILLIS) {
            duration.inWholeNanoseconds shl 1
        } else {
            (millis shl 1) + 1L
        }
    }
}
