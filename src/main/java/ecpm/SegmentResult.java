package ecpm;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One eCPM segment: users whose ad eCPM reaches minEcpm get its unit ids for interstitial,
 * native, banner and app-open ads.
 */
public class SegmentResult {
    public String name;
    public double minEcpm;
    public String interstitial;
    public String nativeAd;
    public String banner;
    public String appOpen;
    /** JSON array text of AdMob app-open unit ids to fall back to, or null. */
    public String appOpenAdmobFallback;
    public boolean appOpenAdmobAlwaysFallback;

    /** A segment from its remote JSON entry, or null when the entry has no name. */
    public static SegmentResult fromJson(JSONObject json) {
        String name = json.optString("name", null);
        if (name == null || name.isEmpty()) {
            return null;
        }
        SegmentResult segment = new SegmentResult();
        segment.name = name;
        segment.minEcpm = json.optDouble("min_ecpm", 0);
        segment.interstitial = json.isNull("interstitial") ? null : json.optString("interstitial", null);
        segment.nativeAd = json.isNull("native") ? null : json.optString("native", null);
        segment.banner = json.isNull("banner") ? null : json.optString("banner", null);
        segment.appOpen = json.isNull("app_open") ? null : json.optString("app_open", null);
        JSONArray fallback = json.optJSONArray("app_open_admob_fallback");
        segment.appOpenAdmobFallback = fallback == null || fallback.length() == 0 ? null : fallback.toString();
        segment.appOpenAdmobAlwaysFallback = json.optBoolean("app_open_admob_always_fallback", false);
        return segment;
    }

    @Override
    public String toString() {
        return "SegmentResult{name='" + name + "', minEcpm=" + minEcpm + "}";
    }
}
