package com.welvelix.common.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/** Opens pages of the app store (Google Play). */
public final class MarketHost {
    private static final String PLAY_STORE = "com.android.vending";

    private MarketHost() {
    }

    /** Opens url in the store app; false when it can't (no store app). */
    public static boolean tryOpenInMarket(Activity activity, String url, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(PLAY_STORE);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** Opens the store page of packageName, tagged with where the user came from. */
    public static void openMarket(Activity activity, String packageName, String source, String medium, String campaign, boolean newTask) {
        String referrer = "utm_source=" + source + "&utm_medium=" + medium + (campaign == null ? "" : "&utm_campaign=" + campaign);
        String url = "market://details?id=" + packageName + "&referrer=" + Uri.encode(referrer);
        if (!tryOpenInMarket(activity, url, newTask)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No browser either: nothing to open.
            }
        }
    }
}
