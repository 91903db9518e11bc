package app.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.velvotra.core.AdsConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

import adsbase.AdsPolicy;
import delegates.AdTimeUtil;
import delegates.AdUnitConfig;
import delegates.RetryPolicy;
import logging.Logger3;

/**
 * AdMob app-open ads: loads one ad from the configured units, retries failed loads, shows it
 * once and loads the next after it closes. A loaded ad is used for at most four hours.
 */
public class AdmobAppOpen implements AdsManager.AppOpenProvider {
    public static final Logger3 LOG = new Logger3("AdmobAppOpen");

    public final Context context;
    public final AdsConfig config;
    public final RetryPolicy retrier = new RetryPolicy();
    public AppOpenAd appOpenAd;
    public long loadedTime;
    public boolean loading;

    public AdmobAppOpen(Context context, AdsConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    @Override
    public boolean isAdReady() {
        return appOpenAd != null && AdTimeUtil.isNotExpired(4, loadedTime);
    }

    @Override
    public void loadAd() {
        AdUnitConfig unitConfig = AdsManager.getInstance().adsConfig;
        if (unitConfig == null || loading || isAdReady()) {
            return;
        }
        // Reloads after a show or a failure go through the policy too.
        AdsPolicy gate = AdsManager.getInstance().adLoadGate;
        if (gate != null && !gate.shouldLoadAd(AdType.AppOpen)) {
            return;
        }
        List<String> unitIds = unitIds(unitConfig.appOpenAdUnitId);
        if (unitIds.isEmpty()) {
            return;
        }
        loading = true;
        loadFrom(unitIds, 0);
    }

    /**
     * The app-open unit is given as JSON array text of unit ids (tried in order) or as a single
     * unit id.
     */
    private static List<String> unitIds(String appOpenAdUnitId) {
        List<String> ids = new ArrayList<>();
        if (TextUtils.isEmpty(appOpenAdUnitId)) {
            return ids;
        }
        String text = appOpenAdUnitId.trim();
        if (!text.startsWith("[")) {
            ids.add(text);
            return ids;
        }
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                String id = array.optString(i, null);
                if (!TextUtils.isEmpty(id)) {
                    ids.add(id);
                }
            }
        } catch (JSONException e) {
            LOG.error("Bad app open unit ids: " + appOpenAdUnitId, e);
        }
        return ids;
    }

    private void loadFrom(List<String> unitIds, int index) {
        AppOpenAd.load(context, unitIds.get(index), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        LOG.debug("==> onAdLoaded");
                        loading = false;
                        appOpenAd = ad;
                        loadedTime = SystemClock.elapsedRealtime();
                        retrier.reset();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        LOG.warn("==> onAdFailedToLoad, " + unitIds.get(index) + ", " + error.getCode() + ", "
                                + error.getMessage() + ", retried: " + retrier.retriedTimes, null);
                        if (index + 1 < unitIds.size()) {
                            loadFrom(unitIds, index + 1);
                            return;
                        }
                        loading = false;
                        retrier.scheduleRetry(AdmobAppOpen.this::loadAd);
                    }
                });
    }

    @Override
    public void showAd(Activity activity, String scene, AdsManager.ShowCallback callback) {
        if (!isAdReady()) {
            callback.onAdFailedToShow("not_ready");
            return;
        }
        AppOpenAd ad = appOpenAd;
        appOpenAd = null;
        String impressionId = UUID.randomUUID().toString();
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                callback.onAdShowed();
                config.dispatch(listener -> listener.onAdShowed(AdType.AppOpen, scene, impressionId));
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                callback.onAdFailedToShow(error.getMessage());
                loadAd();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                callback.onAdClosed();
                config.dispatch(listener -> listener.onAdClosed(AdType.AppOpen, scene, impressionId));
                loadAd();
            }

            @Override
            public void onAdClicked() {
                config.dispatch(listener -> listener.onAdClicked(AdType.AppOpen, scene, impressionId));
            }
        });
        ad.show(activity);
    }

    @Override
    public void pauseLoadAd() {
        retrier.reset();
    }

    @Override
    public void resumeLoadAd() {
        if (!isAdReady() && !loading) {
            loadAd();
        }
    }
}
