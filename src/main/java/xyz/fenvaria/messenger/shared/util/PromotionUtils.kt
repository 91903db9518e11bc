package xyz.fenvaria.messenger.shared.util

import android.content.Context
import xyz.fenvaria.messenger.api.implementation.Account

/** Offers promotions to the signed-in account. */
class PromotionUtils(private val context: Context) {

    /** Offers the trial upgrade once to a signed-in account; without an account there is nothing to offer. */
    fun checkPromotions(onTrialUpgrade: () -> Unit) {
        if (!Account.exists()) return
        val prefs = context.getSharedPreferences("app_config", Context.MODE_PRIVATE)
        if (prefs.getBoolean(KEY_TRIAL_UPGRADE_OFFERED, false)) return
        prefs.edit().putBoolean(KEY_TRIAL_UPGRADE_OFFERED, true).apply()
        onTrialUpgrade()
    }

    private companion object {
        const val KEY_TRIAL_UPGRADE_OFFERED = "promotion_trial_upgrade_offered"
    }
}
