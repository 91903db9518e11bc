/*
 * Holds the ad unit IDs for each ad format, read from a remote config JSON by fromConfig. Most
 * fields come from a single key. Rewarded interstitial, app open and the two AdMob fallback
 * settings each read a camelCase key first and pass it as the default for a snake_case key, so the
 * snake_case key wins when both are present. Scene banners are copied from a nested object into a
 * map. Equality compares toString text, and toString does not print mediationAppId, so that field
 * plays no part in equality.
 */
package app.ads.debug;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import remoteconfig.ConfigJson;

public class AdsUnitIdsConfig {

    /**
     * 广告单元中介
     */
    public String mediation;

    /**
     * 广告单元中介AppId
     */
    public String mediationAppId;

    /**
     * 插屏广告单元
     */
    public String interstitial;

    /**
     * 原生广告单元
     */
    public String nativeAd;

    /**
     * Banner 广告单元
     */
    public String banner;

    /**
     * 放置不同场景的Banner广告单元
     */
    public Map<String, String> bannerOfScene;

    /**
     * 视频奖励广告单元
     */
    public String rewarded;

    /**
     * 插屏视频奖励广告单元
     */
    public String rewardedInterstitial;

    /**
     * 开屏广告
     */
    public String appOpen;

    /**
     * 作为备份的Admob开屏广告单元ID列表
     */
    public String[] appOpenAdmobFallback;

    /**
     * 是否总是用Admob开屏广告作为备份
     */
    public boolean appOpenAdmobAlwaysFallback;

    /**
     * Each plain string field is read with null as its default. For example, if the config has
     * only "appOpen", appOpenDef holds that value and is passed as the default to the "app_open"
     * read. A present "app_open" replaces it.
     */
    public static AdsUnitIdsConfig fromConfig(ConfigJson config) {
        AdsUnitIdsConfig adsUnitIdsConfig = new AdsUnitIdsConfig();
        adsUnitIdsConfig.mediation = config.reader.readString(config.json, "mediation", null);
        adsUnitIdsConfig.mediationAppId = config.reader.readString(config.json, "mediation_app_id", null);
        adsUnitIdsConfig.interstitial = config.reader.readString(config.json, "interstitial", null);
        adsUnitIdsConfig.nativeAd = config.reader.readString(config.json, "native", null);
        adsUnitIdsConfig.banner = config.reader.readString(config.json, "banner", null);
        // bannerOfScene is set to null, not an empty map, when there is no "banner_of_scene"
        // child, and toString then prints null for it.
        ConfigJson bannerOfSceneConfig = config.getChild("banner_of_scene");
        HashMap<String, String> bannerOfScene;
        if (bannerOfSceneConfig == null) {
            bannerOfScene = null;
        } else {
            bannerOfScene = new HashMap<>();
            Iterator<String> keys = bannerOfSceneConfig.json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // A scene whose value throws ClassCastException is logged and left out of the map.
                // The loop then goes on, so the other scenes are still kept.
                try {
                    bannerOfScene.put(key, bannerOfSceneConfig.getString(key, null));
                } catch (ClassCastException e) {
                    ConfigJson.logger.error(null, e);
                }
            }
        }
        adsUnitIdsConfig.bannerOfScene = bannerOfScene;
        adsUnitIdsConfig.rewarded = config.reader.readString(config.json, "rewarded", null);
        String rewardedInterstitialDef = config.reader.readString(config.json, "rewardedInterstitial", null);
        adsUnitIdsConfig.rewardedInterstitial =
            config.reader.readString(config.json, "rewarded_interstitial", rewardedInterstitialDef);

        String appOpenDef = config.reader.readString(config.json, "appOpen", null);
        adsUnitIdsConfig.appOpen = config.reader.readString(config.json, "app_open", appOpenDef);

        String[] appOpenAdmobFallbackDef =
            config.getStringArray("appOpenAdmobFallback", null);
        adsUnitIdsConfig.appOpenAdmobFallback =
            config.getStringArray("app_open_admob_fallback", appOpenAdmobFallbackDef);

        // The boolean ends up false only when neither key supplies a value.
        boolean appOpenAdmobAlwaysFallbackDef =
            config.getBoolean("appOpenAdmobAlwaysFallback", false);
        adsUnitIdsConfig.appOpenAdmobAlwaysFallback =
            config.getBoolean("app_open_admob_always_fallback", appOpenAdmobAlwaysFallbackDef);

        return adsUnitIdsConfig;
    }

    /**
     * Any object that is not an AdsUnitIdsConfig, including null, is unequal. Otherwise two
     * configs are equal exactly when their toString strings match.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AdsUnitIdsConfig)) {
            return false;
        }
        return this.toString().equals(obj.toString());
    }

    @Override
    public String toString() {
        // Stays null both when the map is null and when building the JSON throws, so those two
        // cases print the same.
        String bannerOfSceneJson = null;
        if (bannerOfScene != null) {
            try {
                JSONObject object = new JSONObject();
                for (String key : bannerOfScene.keySet()) {
                    object.put(key, bannerOfScene.get(key));
                }
                bannerOfSceneJson = object.toString();
            } catch (JSONException e) {
                ConfigJson.logger.error(null, e);
            }
        }
        return "AdsUnitIdsConfig{" +
            "mediation='" + mediation + '\'' +
            ", interstitial='" + interstitial + '\'' +
            ", nativeAd='" + nativeAd + '\'' +
            ", banner='" + banner + '\'' +
            ", bannerOfScene=" + bannerOfSceneJson +
            ", rewarded='" + rewarded + '\'' +
            ", rewardedInterstitial='" + rewardedInterstitial + '\'' +
            ", appOpen='" + appOpen + '\'' +
            ", appOpenAdmobFallback=" + Arrays.toString(appOpenAdmobFallback) +
            ", appOpenAdmobAlwaysFallback=" + appOpenAdmobAlwaysFallback +
            '}';
    }
}
