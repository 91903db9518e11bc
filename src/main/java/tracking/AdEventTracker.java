/*
 * Adapts the ads manager's listener callbacks into named analytics events. Each callback builds a
 * new parameter map and hands it to send, which forwards it to the sink, or drops it while no sink
 * is set.
 */
package tracking;

import android.content.Context;

import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;

import java.util.HashMap;
import java.util.Map;

import admodel.AdReport;

/**
 * Turns the ads manager's events into analytics events: scene entered, ad not shown (with the
 * reason), shown, clicked, closed, and the impression revenue as "ad_impression".
 */
public class AdEventTracker {
    /**
     * Shared instance slot; volatile makes a write to it visible to other threads.
     */
    public static volatile AdEventTracker instance;

    public Context context;
    public AdEventSink sink;
    public AdsManager adsManager;

    public final AdsManager.AdsListener listener = new AdsManager.AdsListener() {
        @Override
        public void onAdEnterScene(AdType adType, String scene) {
            send("th_ad_enter_scene", params(adType, scene));
        }

        @Override
        public void onAdNotShown(AdType adType, String scene, String reason) {
            Map<String, Object> params = params(adType, scene);
            params.put("reason", reason);
            send("th_ad_not_show", params);
        }

        @Override
        public void onAdShowed(AdType adType, String scene, String impressionId) {
            // The impression id is not put into the show, click or close events.
            send("th_ad_show", params(adType, scene));
        }

        @Override
        public void onAdClicked(AdType adType, String scene, String impressionId) {
            send("th_ad_click", params(adType, scene));
        }

        @Override
        public void onAdClosed(AdType adType, String scene, String impressionId) {
            send("th_ad_close", params(adType, scene));
        }

        @Override
        public void onIlrdReport(AdReport report) {
            Map<String, Object> params = new HashMap<>();
            params.put("ad_platform", report.mediation);
            params.put("ad_source", report.networkName);
            // A report with no ad type gives a null ad_format instead of failing.
            params.put("ad_format", report.adType == null ? null : report.adType.name());
            params.put("ad_unit_name", report.adUnitId);
            params.put("value", report.revenue);
            params.put("currency", report.currency);
            params.put("scene", report.scene);
            send("ad_impression", params);
        }
    };

    /**
     * Unlike the revenue report, adType must not be null here, since name() is called on it.
     * Building a new map each time lets onAdNotShown add its reason without affecting other
     * events.
     */
    private static Map<String, Object> params(AdType adType, String scene) {
        Map<String, Object> params = new HashMap<>();
        params.put("ad_type", adType.name());
        params.put("scene", scene);
        return params;
    }

    private void send(String event, Map<String, Object> params) {
        // The field is read once, so the null check and the call use the same sink even if another
        // thread changes it in between.
        AdEventSink s = sink;
        if (s != null) {
            s.send(event, params);
        }
    }
}
