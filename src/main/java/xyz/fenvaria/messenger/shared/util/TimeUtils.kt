package xyz.fenvaria.messenger.shared.util

import android.content.Context
import android.text.format.DateUtils
import java.util.Calendar

object TimeUtils {

    const val SECOND: Long = 1000
    const val MINUTE: Long = SECOND * 60
    const val HOUR: Long = MINUTE * 60
    const val DAY: Long = HOUR * 24

    /** The current time in milliseconds. */
    val now: Long
        get() = System.currentTimeMillis()

    /** True when [timestamp] falls on the current local day. */
    fun isToday(timestamp: Long): Boolean {
        val day = Calendar.getInstance().apply { timeInMillis = timestamp }
        val today = Calendar.getInstance()
        return day.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
            day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
    }

    /** The time of day for today's messages, otherwise the date. */
    fun formatConversationTimestamp(context: Context, timestamp: Long): String {
        val flags = if (isToday(timestamp)) DateUtils.FORMAT_SHOW_TIME else DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH
        return DateUtils.formatDateTime(context, timestamp, flags)
    }
}
