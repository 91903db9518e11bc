/*
 * Turns AppLovin MAX impression revenue into AdReport records and hands each record to every
 * listener registered on the given AdsConfig. Network names are normalized first. MAX reports for
 * AdMob-served ads are skipped, so those impressions are reported only through the separate AdMob
 * pingback method. That method fills the same fields from explicit arguments.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import com.velvotra.core.AdsConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.applovin.mediation.MaxAd;
import com.applovin.sdk.AppLovinSdk;

import java.util.Locale;

import admodel.AdReport;

public class MaxIlrdReportHelper {

    public static final logging.Logger3 logger = new logging.Logger3("MaxILRDReportHelper");

    /**
     * Prefers the country from the AppLovin SDK configuration, upper-cased with Locale.US; if that
     * is null or empty, falls back to the device's default locale country.
     */
    public static String getCountryCode2(Context context) {
        String countryCode = AppLovinSdk.getInstance(context).getConfiguration().getCountryCode();
        if (!TextUtils.isEmpty(countryCode)) {
            return countryCode.toUpperCase(Locale.US);
        }
        return Locale.getDefault().getCountry().toUpperCase();
    }

    /**
     * Lower-cases the name and drops "_network" when the name ends with it, then maps any name
     * containing admob, applovin or unity to a fixed key, checked in that order. Example:
     * "AppLovin_Network" becomes "applovin" and then "applovin_sdk"; "Mintegral" comes back as
     * "mintegral"; null stays null.
     */
    public static String normalizeNetworkName(String networkName) {
        if (networkName == null) {
            return null;
        }
        String name = networkName.toLowerCase().replaceAll("ı", "i"); // Replace the dotless "ı" with "i"
        if (name.endsWith("_network")) {
            name = name.replace("_network", "");
        }
        if (name.contains("admob")) {
            return "admob_native";
        }
        if (name.contains("applovin")) {
            return "applovin_sdk";
        }
        if (name.contains("unity")) {
            return "unity";
        }
        return name;
    }

    public static void reportIlrd(Context context, AdType adType, MaxAd maxAd, String scene, String impressionId, AdsConfig appHandler) {
        logger.debug("==> reportILRD, adType: " + adType + ", adUnitId: " + maxAd.getAdUnitId()
                + ", getNetworkName: " + maxAd.getNetworkName());

        // Skip report and let Admob report ILRD
        String normalizedNetworkName = normalizeNetworkName(maxAd.getNetworkName());
        // Because normalization maps any AdMob name to "admob_native", this check catches every
        // AdMob-served ad.
        if (normalizedNetworkName != null && normalizedNetworkName.toLowerCase(Locale.US).contains("admob")) {
            logger.debug("Support Admob Pingback, let Admob report ILRD");
            return;
        }

        AdReport adReport = new AdReport();
        adReport.mediation = "max";
        adReport.source = "applovin_max_ilrd";
        adReport.impressionId = impressionId;
        adReport.countryCode = getCountryCode2(context);
        // A null network name is reported as "Unknown"; currency is always USD, and revenue and
        // precision come straight from the MaxAd, as does the scene with no default.
        adReport.networkName = normalizedNetworkName != null ? normalizedNetworkName : "Unknown";
        adReport.adUnitId = maxAd.getAdUnitId();
        adReport.networkPlacement = maxAd.getNetworkPlacement();
        adReport.adType = adType;
        adReport.extraInfo = null;
        adReport.currency = "USD";
        adReport.revenue = maxAd.getRevenue();
        adReport.revenuePrecision = maxAd.getRevenuePrecision();
        adReport.scene = scene;

        if (!appHandler.listeners.isEmpty()) {
            for (AdsManager.AdsListener listener : appHandler.listeners) {
                listener.onIlrdReport(adReport);
            }
        }
    }

    /**
     * Unlike reportIlrd, the network is always "admob_native", the MAX unit id goes into adUnitId
     * and the AdMob unit id into networkPlacement, and a null or empty scene is replaced by
     * "Unknown".
     */
    public static void reportAdmobIlrd(Context context, AdType adType, String maxAdUnitId, String admobAdUnitId, double revenue, String revenuePrecision, String scene, String impressionId, AdsConfig adsController) {
        logger.debug("==> reportAdmobILRD, adType: " + adType + ", maxUnitId: " + maxAdUnitId + ", admobUnitId: " + admobAdUnitId + ", revenue: " + revenue
                + ", revenuePrecision: " + revenuePrecision + ", scene: " + scene);

        AdReport adReport = new AdReport();
        adReport.mediation = "max";
        adReport.source = "admob_pingback";
        adReport.impressionId = impressionId;
        adReport.countryCode = getCountryCode2(context);
        adReport.networkName = "admob_native";
        adReport.adUnitId = maxAdUnitId;
        adReport.networkPlacement = admobAdUnitId;
        adReport.adType = adType;
        adReport.extraInfo = null;
        adReport.currency = "USD";
        adReport.revenue = revenue;
        adReport.revenuePrecision = revenuePrecision;

        if (TextUtils.isEmpty(scene)) {
            scene = "Unknown";
        }
        adReport.scene = scene;

        if (!adsController.listeners.isEmpty()) {
            for (AdsManager.AdsListener listener : adsController.listeners) {
                listener.onIlrdReport(adReport);
            }
        }
    }
}
