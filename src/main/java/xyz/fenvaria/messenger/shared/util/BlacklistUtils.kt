package xyz.fenvaria.messenger.shared.util

import android.content.Context
import xyz.fenvaria.messenger.shared.data.DataSource

object BlacklistUtils {

    /** True when the number is already blacklisted (in whatever format it was entered). */
    fun isSameBlacklistPhoneNumber(context: Context, phoneNumber: String): Boolean {
        val matcher = SmsMmsUtils.createIdMatcher(phoneNumber).default
        return DataSource.getBlacklistsAsList(context).any { blacklist ->
            blacklist.phoneNumber?.let { SmsMmsUtils.createIdMatcher(it).default == matcher } == true
        }
    }
}
