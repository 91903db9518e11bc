// Stand-in for Google Play services' AdvertisingIdClient (Play services not available here).
package com.google.android.gms.ads.identifier;

import android.content.Context;

/**
 * Answers as a device whose user has opted out of ad personalization: the all-zero id with
 * limit-ad-tracking on.
 */
public final class AdvertisingIdClient {
    private AdvertisingIdClient() {
    }

    public static Info getAdvertisingIdInfo(Context context) {
        return new Info("00000000-0000-0000-0000-000000000000", true);
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTracking;

        public Info(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }
}
