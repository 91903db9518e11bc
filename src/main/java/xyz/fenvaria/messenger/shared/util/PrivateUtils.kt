package xyz.fenvaria.messenger.shared.util

import android.content.Context
import xyz.fenvaria.messenger.shared.data.DataSource

object PrivateUtils {

    /** True when the number is already in the private list. */
    fun isPrivateNumber(context: Context, number: String): Boolean {
        val matcher = SmsMmsUtils.createIdMatcher(number).default
        return DataSource.getPrivateAsList(context).any { private ->
            private.phoneNumber?.let { SmsMmsUtils.createIdMatcher(it).default == matcher } == true
        }
    }
}
