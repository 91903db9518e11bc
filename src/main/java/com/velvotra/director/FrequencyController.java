package com.velvotra.director;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import remoteconfig.AppSettings;

/**
 * Daily cap on interstitial ads. The shows of the current day are counted in preferences; the
 * remote setting ads/InterstitialMaxShowTimesPerDay sets the cap, and 0 or less (the default)
 * means no cap. The context comes from {@link AppContextRegistry#holder}.
 */
public final class FrequencyController {
    private static final String PREFS = "ad_frequency";
    private static final String KEY_DAY = "interstitial_day";
    private static final String KEY_COUNT = "interstitial_count";

    private FrequencyController() {
    }

    public static boolean canShowInterstitial() {
        AppSettings settings = AppSettings.getInstance();
        long maxPerDay = settings.getLong(settings.getKey("ads", "InterstitialMaxShowTimesPerDay"), 0L);
        if (maxPerDay <= 0) {
            return true;
        }
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return true;
        }
        return todayCount(prefs) < maxPerDay;
    }

    /** Counts one interstitial shown today. */
    public static void onInterstitialShown() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        prefs.edit().putString(KEY_DAY, today()).putInt(KEY_COUNT, todayCount(prefs) + 1).apply();
    }

    private static int todayCount(SharedPreferences prefs) {
        return today().equals(prefs.getString(KEY_DAY, null)) ? prefs.getInt(KEY_COUNT, 0) : 0;
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static SharedPreferences prefs() {
        AppContextProvider provider = AppContextRegistry.holder;
        if (!(provider instanceof AppContextHolder)) {
            return null;
        }
        return ((AppContextHolder) provider).application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Where the controller gets the application from. */
    public interface AppContextProvider {
    }
}
