package com.velvotra.director;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;

import app.ads2.AdsUtils;
import delegates.HeldActivityHolder;

/**
 * Keeps AdDirector's show times current for its interval checks, counts interstitials for the
 * daily cap, holds the activity in front for loads that need one, and shows the debug toasts when
 * "show toast ad info" is on.
 */
public class AdsStateListener implements AdsManager.AdsListener {
    public final Context context;

    public AdsStateListener(Context context) {
        this.context = context;
    }

    @Override
    public void onAdShowed(AdType adType, String scene, String impressionId) {
        long now = SystemClock.elapsedRealtime();
        if (adType == AdType.Interstitial) {
            AdDirector.lastInterstitialTime = now;
            if (scene != null) {
                AdDirector.sceneInterstitialTimes.put(scene, now);
            }
            FrequencyController.onInterstitialShown();
        } else if (adType == AdType.AppOpen) {
            AdDirector.lastAppOpenTime = now;
            if (scene != null) {
                AdDirector.sceneAppOpenTimes.put(scene, now);
            }
        }
        toast("Ad showed: " + adType + ", " + scene);
    }

    @Override
    public void onAdNotShown(AdType adType, String scene, String reason) {
        toast("Ad not shown: " + adType + ", " + scene + ", " + reason);
    }

    @Override
    public void onActivityChanged(Activity activity) {
        HeldActivityHolder.getInstance().heldActivity = activity;
    }

    private void toast(String text) {
        if (AdsUtils.isShowToastAdInfoEnabled(context)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
