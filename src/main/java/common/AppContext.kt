package common

import android.content.Context
import com.blankj.utilcode.util.Utils

/**
 * The application context, for code that has no context of its own at hand.
 */
object AppContext {
    @JvmStatic
    val context: Context
        get() = Utils.getApp()
}
