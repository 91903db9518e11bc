// Stand-in for AppLovin MAX's MaxInterstitialAd (the AppLovin MAX SDK is not available here).
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

/**
 * A load ends in onAdLoadFailed with "no fill" (code 204) unless a test's own call asked for a
 * fill (fill = true): then a test ad loads, which shows in the stand-in AppLovinFullscreenActivity.
 */
public class MaxInterstitialAd {
    /** MAX's code for a request that returned no ad. */
    public static final int NO_FILL = 204;
    public static volatile boolean fill;

    private final String adUnitId;
    private final Activity activity;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    /**
     * This method ignores both arguments, while MAX keeps the value for the ad's requests.
     */
    public void setLocalExtraParameter(String key, Object value) {
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        MaxAdListener l = listener;
        // With no listener set, the load is dropped and isReady stays false, while MAX loads
        // whether or not a listener is set.
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                ready = true;
                l.onAdLoaded(testAd());
            } else {
                l.onAdLoadFailed(adUnitId, new MaxError() {
                    @Override
                    public int getCode() {
                        return NO_FILL;
                    }

                    @Override
                    public String getMessage() {
                        return "No Fill";
                    }
                });
            }
        });
    }

    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        AppLovinFullscreenActivity.pendingAd = this;
        activity.startActivity(new Intent(activity, AppLovinFullscreenActivity.class));
    }

    /** The ad screen opened. */
    public void onDisplayed() {
        listener.onAdDisplayed(testAd());
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(testAd());
        }
    }

    /** The ad screen closed. */
    public void onHidden() {
        listener.onAdHidden(testAd());
    }

    private MaxAd testAd() {
        return new MaxAd() {
            @Override
            public String getAdUnitId() {
                return adUnitId;
            }

            @Override
            public String getNetworkName() {
                return "AppLovin";
            }

            @Override
            public String getNetworkPlacement() {
                return "test";
            }

            @Override
            public double getRevenue() {
                // Every test ad reports this fixed revenue with "exact" precision, while MAX
                // reports the amount from the network that served the ad.
                return 0.001;
            }

            @Override
            public String getRevenuePrecision() {
                return "exact";
            }
        };
    }
}
