/*
 * Gives the ads core its load and show policy. shouldLoadAd runs a load-time subset of
 * AdDirector's checks against the application, while shouldShowAd passes the call to
 * AdDirector.shouldShowAd. Loading skips the scene and interval rules, so an interstitial can load
 * while showing it is still blocked.
 */
package com.velvotra.director;

import android.app.Application;

import adsbase.AdsPolicy;

import app.ads2.AdsUtils;

import adunits.UnitIdsResolver;

import com.velvotra.core.model.AdType;

import util.PermissionUtils;

import remoteconfig.AppSettings;

import restriction.AdsRestriction;

import xyz.fenvaria.messenger.application.AdsAppDelegate;

public class AdLoadGate implements AdsPolicy {
    public final Application application;

    public AdLoadGate(Application application) {
        super();
        this.application = application;
    }

    /**
     * Checks the local switch, remote IsAdEnabled, VPN, region, the interstitial frequency cap and
     * the restriction, in that order. There is no always-show override here, so the cap blocks
     * loading even when showing would be forced.
     */
    @Override
    public boolean shouldLoadAd(AdType adType) {


        if (!AdsUtils.isAdsEnabled(application)) {
            AdDirector.logger.debug("Ad is not enabled by config host, should not load");
            return false;
        }

        if (!AppSettings.getInstance().getBoolean(AppSettings.getInstance().getKey("ads", "IsAdEnabled"), true)) {
            AdDirector.logger.debug("Ad is not enabled by remote config globally, should not load");
            return false;
        }

        if (AppSettings.getInstance().getBoolean(AppSettings.getInstance().getKey("ads", "VpnDisableAds"), false)) {
            if (PermissionUtils.isVpnConnected(application)) {
                AdDirector.logger.debug("Is vpn, should not load ad");
                return false;
            }
        }

        String region = PermissionUtils.getRegion(application);
        if (UnitIdsResolver.isAdsDisabledRegion(region)) {
            AdDirector.logger.debug("The ads is disable for the region, should not load ad. Region: " + region);
            return false;
        }

        if (adType == AdType.Interstitial) {
            if (!FrequencyController.canShowInterstitial()) {
                AdDirector.logger.debug("Interstitial frequency exceed, should not load");
                return false;
            }
        }


        // Precondition: AdDirector.adsDelegate must already be set to an
        // AdsAppDelegate.AdsDelegateImpl, or this cast fails.
        if (AdsRestriction.getInstance(((AdsAppDelegate.AdsDelegateImpl) AdDirector.adsDelegate).getContext()).isRestricted()) {
            return false;
        }

        return AdsUtils.isAdsEnabled(application);
    }

    @Override
    public boolean shouldShowAd(AdType adType, String scene) {
        return AdDirector.shouldShowAd(application, adType, scene);
    }
}
