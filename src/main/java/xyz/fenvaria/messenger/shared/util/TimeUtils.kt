package xyz.fenvaria.messenger.shared.util

import android.content.Context
import android.text.format.DateUtils
import java.util.Calendar
import xyz.fenvaria.messenger.R

object TimeUtils {

    const val SECOND: Long = 1000
    const val MINUTE: Long = SECOND * 60
    const val HOUR: Long = MINUTE * 60

    /** The current time in milliseconds. */
    val now: Long
        get() = System.currentTimeMillis()

    /** The start of the local day that a caller last worked out (0 until then). */
    @JvmField
    var todayStart: Long = 0

    /** True when [timestamp] falls on the current local day. */
    @JvmStatic
    fun isToday(timestamp: Long): Boolean {
        val day = Calendar.getInstance().apply { timeInMillis = timestamp }
        val today = Calendar.getInstance()
        return day.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
            day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
    }

    /** A time spent, in hours and minutes ("1 h 5 min", "12 min"). */
    @JvmStatic
    fun formatDuration(context: Context, duration: Long): String {
        val minutes = duration / MINUTE
        return if (minutes >= 60) {
            context.getString(R.string.duration_hours_minutes, minutes / 60, minutes % 60)
        } else {
            context.getString(R.string.duration_minutes, minutes)
        }
    }

    /** The time of day for today's messages, otherwise the date. */
    fun formatConversationTimestamp(context: Context, timestamp: Long): String {
        val flags = if (isToday(timestamp)) DateUtils.FORMAT_SHOW_TIME else DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH
        return DateUtils.formatDateTime(context, timestamp, flags)
    }
}
