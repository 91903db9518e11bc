package xyz.fenvaria.messenger.api.implementation

import android.content.Context
import android.content.SharedPreferences
import com.blankj.utilcode.util.Utils

/**
 * The signed-in cloud account of this device, kept in the app's preferences. Without a sign-in
 * there is no account and the app works as a plain SMS app on this device.
 */
object Account {

    private val prefs: SharedPreferences
        get() = Utils.getApp().getSharedPreferences("account", Context.MODE_PRIVATE)

    val accountId: String?
        get() = prefs.getString("account_id", null)

    val deviceId: String?
        get() = prefs.getString("device_id", null)

    /** True when this device is the account's phone, the one that sends and receives the SMS. */
    val primary: Boolean
        get() = prefs.getBoolean("primary", false)

    fun exists(): Boolean = !accountId.isNullOrEmpty()
}
