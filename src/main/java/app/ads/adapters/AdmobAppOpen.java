/*
 * Loads and shows AdMob app-open ads on top of the shared full-screen base, which handles unit
 * order, retries, expiry and reloads; this class supplies only the unit list, the SDK load call
 * and the show call.
 */
package app.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.velvotra.core.AdsConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import delegates.AdUnitConfig;

/** AdMob app-open ads from the configured units; a loaded ad is used for at most four hours. */
public class AdmobAppOpen extends AdmobFullScreenAd<AppOpenAd> implements AdsManager.AppOpenProvider {
    public AdmobAppOpen(Context context, AdsConfig config) {
        super(context.getApplicationContext(), config, AdType.AppOpen, 4);
    }

    /**
     * The app-open unit is given as JSON array text of unit ids (tried in order) or as a single
     * unit id.
     */
    @Override
    List<String> unitIds(AdUnitConfig unitConfig) {
        String appOpenAdUnitId = unitConfig.appOpenAdUnitId;
        List<String> ids = new ArrayList<>();
        if (TextUtils.isEmpty(appOpenAdUnitId)) {
            return ids;
        }
        // The trimmed text is parsed as JSON only when it begins with '['. For example " u1 "
        // gives [u1], and ["u1","","u2"] gives [u1, u2] because empty entries are skipped.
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
            // Array text that cannot be parsed is logged and yields no ids, which makes the base's
            // loadAd return without loading.
            log.error("Bad app open unit ids: " + appOpenAdUnitId, e);
        }
        return ids;
    }

    @Override
    void load(Context context, String unitId) {
        AppOpenAd.load(context, unitId, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                loaded(ad);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                failed(error);
            }
        });
    }

    @Override
    void show(AppOpenAd ad, Activity activity, FullScreenContentCallback content, AdsManager.ShowCallback callback) {
        // The content callback built by the base has to be set before show so that the shown,
        // dismissed and failed events reach it; the show callback is not used here.
        ad.setFullScreenContentCallback(content);
        ad.show(activity);
    }
}
