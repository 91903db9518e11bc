package delegates;

import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Small helpers of the ad providers: the age check of a loaded ad and the AdMob test-device id.
 */
public final class AdTimeUtil {
    private AdTimeUtil() {
    }

    /**
     * True when an ad loaded at loadedTime (SystemClock.elapsedRealtime) is younger than hours.
     * A loadedTime of 0 means nothing is loaded.
     */
    public static boolean isNotExpired(int hours, long loadedTime) {
        if (loadedTime <= 0) {
            return false;
        }
        return SystemClock.elapsedRealtime() - loadedTime < hours * 3600_000L;
    }

    /** The id AdMob knows this device by as a test device: the upper-case MD5 of ANDROID_ID. */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            androidId = "emulator";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(androidId.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return androidId.toUpperCase(Locale.US);
        }
    }
}
