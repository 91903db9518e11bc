package com.velvotra.director;

import android.app.Activity;
import android.content.Intent;

import com.velvotra.core.AdsAppStateController;
import com.velvotra.core.AdsManager;

import delegates.AdUnitConfig;

/**
 * When the app comes back to the front, opens the landing activity of the ads config so that it
 * can show the app-open ad. Nothing opens on the first start, after disableAppOpenAd, over the
 * landing activity itself, over an activity on the app-open blacklist, or over one missing from a
 * non-empty whitelist.
 */
public class AppStateListener implements AdsAppStateController.Listener {
    private boolean wentBackground;

    @Override
    public void onAppGoBackground() {
        wentBackground = true;
    }

    @Override
    public void onAppGoForeground(Activity activity) {
        if (!wentBackground) {
            return;
        }
        AdsManager adsManager = AdsManager.getInstance();
        if (adsManager.appOpenAdDisabled) {
            adsManager.appOpenAdDisabled = false;
            AdDirector.logger.debug("App open ad disabled once, skip");
            return;
        }
        AdUnitConfig config = adsManager.adsConfig;
        if (config == null || config.landingActivityClass == null || config.landingActivityClass.isInstance(activity)) {
            return;
        }
        String name = activity.getClass().getName();
        if (AdDirector.appOpenBlacklist.contains(name)
                || (!AdDirector.appOpenWhitelist.isEmpty() && !AdDirector.appOpenWhitelist.contains(name))) {
            AdDirector.logger.debug("App open ad not allowed over " + name);
            return;
        }
        if (adsManager.appOpenAd == null || !adsManager.appOpenAd.isReady()) {
            return;
        }
        activity.startActivity(new Intent(activity, config.landingActivityClass));
    }
}
