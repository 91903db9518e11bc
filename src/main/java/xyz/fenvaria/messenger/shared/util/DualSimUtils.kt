package xyz.fenvaria.messenger.shared.util

import android.telephony.SubscriptionManager
import com.blankj.utilcode.util.Utils

object DualSimUtils {

    /** The phone number of the SIM with this subscription id, null when unknown or not allowed. */
    fun getPhoneNumberFromSimSubscription(subscriptionId: Int): String? = try {
        val manager = Utils.getApp().getSystemService(SubscriptionManager::class.java)
        @Suppress("DEPRECATION")
        manager?.getActiveSubscriptionInfo(subscriptionId)?.number?.takeIf { it.isNotEmpty() }
    } catch (e: SecurityException) {
        null
    }
}
