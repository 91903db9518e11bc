package adunits;

import android.text.TextUtils;

import app.ads.debug.AdsUnitIdsConfig;
import remoteconfig.AppSettings;
import remoteconfig.ConfigJson;

/**
 * Unit ids and ad regions from remote settings of group "ads".
 */
public final class UnitIdsResolver {
    private UnitIdsResolver() {
    }

    /**
     * The unit ids that the remote JSON object under key holds for name (a region or a build
     * channel), or null when name is empty or has no entry.
     */
    public static AdsUnitIdsConfig resolve(String key, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        AppSettings settings = AppSettings.getInstance();
        ConfigJson byName = settings.getJsonObject(settings.getKey("ads", key), null);
        if (byName == null) {
            return null;
        }
        ConfigJson entry = byName.getChild(name);
        if (entry == null) {
            entry = byName.getChild(name.toUpperCase());
        }
        return entry == null ? null : AdsUnitIdsConfig.fromConfig(entry);
    }

    /** True when the remote list ads/AdsDisabledRegions names region (ignoring case). */
    public static boolean isAdsDisabledRegion(String region) {
        if (TextUtils.isEmpty(region)) {
            return false;
        }
        AppSettings settings = AppSettings.getInstance();
        String[] regions = settings.getStringArray(settings.getKey("ads", "AdsDisabledRegions"), null);
        if (regions == null) {
            return false;
        }
        for (String r : regions) {
            if (region.equalsIgnoreCase(r)) {
                return true;
            }
        }
        return false;
    }
}
