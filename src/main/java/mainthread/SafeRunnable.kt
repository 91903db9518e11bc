package mainthread

import android.util.Log

/**
 * Runs [task] so that an exception from it is logged instead of taking down the thread that
 * runs it (the main thread, for tasks posted through [AppExecutors.mainHandler]).
 */
class SafeRunnable(private val task: Runnable) : Runnable {
    override fun run() {
        try {
            task.run()
        } catch (e: Exception) {
            Log.e("SafeRunnable", "Task failed", e)
        }
    }
}
