package com.facebook.appevents;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored list of Facebook page URLs (JSON array text), and the social page's launch
 * counters (preferences "main"), under the name the code calls it by.
 */
public final class k_2 {
    private static final String PREFS = "fb_config";
    private static final String KEY_URL_LIST = "fb_url_list";

    private k_2() {
    }

    /** The stored URL list, or null when none is stored. */
    public static String f(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return prefs == null ? null : prefs.getString(KEY_URL_LIST, null);
    }

    /** Stores the URL list. */
    public static void h(Context context, String urlListJson) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs != null) {
            prefs.edit().putString(KEY_URL_LIST, urlListJson).apply();
        }
    }

    /** When an app was last opened from the social page; 0 before the first. */
    public static long c(Context context) {
        return context.getSharedPreferences("main", Context.MODE_PRIVATE).getLong("last_app_launch_time", 0);
    }

    /** Stores how many apps were opened from the social page today. */
    public static void j(Context context, int count) {
        context.getSharedPreferences("main", Context.MODE_PRIVATE).edit().putInt("today_app_launch_times", count).apply();
    }
}
