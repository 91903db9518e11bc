package xyz.fenvaria.messenger.shared.util

import android.database.Cursor
import java.util.Locale

/** Closes the cursor, ignoring a null cursor and any error while closing. */
fun Cursor?.closeSilent() {
    try {
        this?.close()
    } catch (e: Exception) {
    }
}

/** A media position or length in milliseconds as "m:ss", or "h:mm:ss" from an hour on. */
fun getMediaTime(millis: Int): String {
    val totalSeconds = millis.coerceAtLeast(0) / 1000
    val hours = totalSeconds / 3600
    val minutes = (totalSeconds % 3600) / 60
    val seconds = totalSeconds % 60
    return if (hours > 0) {
        String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
    } else {
        String.format(Locale.US, "%d:%02d", minutes, seconds)
    }
}
