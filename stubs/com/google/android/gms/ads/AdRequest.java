// Stand-in for Google Mobile Ads' AdRequest (the AdMob SDK is not available here).
package com.google.android.gms.ads;

import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;

public class AdRequest {
    private AdRequest() {
    }

    /**
     * True when this device is among the configured test devices. As in the SDK, a device's id is
     * the upper-case MD5 hex of its ANDROID_ID ("emulator" when there is none).
     */
    public boolean isTestDevice(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        List<String> ids = MobileAds.getRequestConfiguration().getTestDeviceIds();
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((androidId == null ? "emulator" : androidId).getBytes());
            return ids.contains(String.format(Locale.US, "%032X", new BigInteger(1, md5)));
        } catch (Exception e) {
            return false;
        }
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
