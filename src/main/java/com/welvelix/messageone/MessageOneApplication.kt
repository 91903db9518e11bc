/*
 * Configures the messaging libraries when the application starts: onInitMessageCoreLib builds a
 * MessageCoreConfig from an inline CoreConfigProvider, stores it in e_2.g, and then initializes
 * MessageSharedManager with CommonUtils.
 */
package com.welvelix.messageone

import android.app.Activity

import app.ads.debug.AdsUnitIdsConfig
import app.billing.BillingEncoder
import core.CoreConfigProvider
import encoder.Encoder
import app.util.CommonUtils

import com.facebook.internal.e_2
import com.welvelix.message.common.model.MessageCoreConfig
import com.welvelix.messageone.feature.main.AppMainActivity

import xyz.fenvaria.messenger.MessengerApplication
import xyz.fenvaria.messenger.application.ApplicationDelegate
import xyz.fenvaria.messenger.shared.framework.MessageSharedConfig
import xyz.fenvaria.messenger.shared.framework.MessageSharedManager

class MessageOneApplication : MessengerApplication() {

    override fun onInitMessageCoreLib() {
        e_2.g = MessageCoreConfig(object : CoreConfigProvider {
            // Returns the package name of the running application, read each time the provider is
            // asked.
            override fun getApplicationId(): String = packageName
            override fun isEnabled() = true
            override fun getPrivacyPolicyUrl() = "https://support.example/privacy_policy.html"
            override fun getAdsUnitIdsConfig(): AdsUnitIdsConfig {
                val adsUnitIdsConfig = AdsUnitIdsConfig()
                adsUnitIdsConfig.mediation = "admob"
                adsUnitIdsConfig.interstitial = "YOUR_AD_UNIT_ID_1"
                adsUnitIdsConfig.nativeAd = "YOUR_AD_UNIT_ID_2"
                adsUnitIdsConfig.banner = "YOUR_AD_UNIT_ID_3"
                // appOpen is given a JSON array of ids as a string, while the other three units
                // take one plain id each.
                adsUnitIdsConfig.appOpen = "[\"YOUR_AD_UNIT_ID_4\"]"
                return adsUnitIdsConfig
            }

            override fun getEncoder(): Encoder = BillingEncoder.INSTANCE
            // No extra application delegates are registered.
            override fun getApplicationDelegates(): List<ApplicationDelegate> = emptyList()
            override fun isApplyTopBarWithPrimaryColor(): Boolean = false
            // AppMainActivity is reported as the main page class.
            override fun getMainPageClass(): Class<out Activity> = AppMainActivity::class.java
        })
        MessageSharedManager.init(this, MessageSharedConfig(
            CommonUtils
        ))
    }
}
