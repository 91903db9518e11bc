// Stand-in for Google Play services' AdvertisingIdClient (Play services not available here).
package com.google.android.gms.ads.identifier;

import android.content.Context;

/**
 * Answers as a device whose user has opted out of ad personalization: the all-zero id.
 */
public final class AdvertisingIdClient {
    private AdvertisingIdClient() {
    }

    public static Info getAdvertisingIdInfo(Context context) {
        return new Info("00000000-0000-0000-0000-000000000000");
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
