/*
 * A process-wide singleton whose one question, isRestricted, asks LicenseManager on each call
 * whether the user is Pro.
 */
package restriction;

import android.content.Context;

import license.LicenseManager;

/**
 * Ads are restricted for Pro users: nothing loads or shows for them.
 */
public final class AdsRestriction {
    private static volatile AdsRestriction instance;

    public final Context context;

    private AdsRestriction(Context context) {
        // Only the application context is kept, so the singleton keeps no activity alive.
        this.context = context.getApplicationContext();
    }

    public static AdsRestriction getInstance(Context context) {
        if (instance == null) {
            // Double-checked locking on the volatile field creates one instance; any context
            // passed in later calls is ignored.
            synchronized (AdsRestriction.class) {
                if (instance == null) {
                    instance = new AdsRestriction(context);
                }
            }
        }
        return instance;
    }

    public boolean isRestricted() {
        return LicenseManager.get().isPro();
    }
}
