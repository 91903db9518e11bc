package mainthread

import android.os.Handler
import android.os.Looper

/**
 * Where work for the main thread is posted.
 */
object AppExecutors {
    /** A handler on the main looper. */
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())
}
