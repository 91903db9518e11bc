package delegates;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.velvotra.director.AdDirector;

/**
 * Background start step of the ads (kind 1): reads the device's advertising id into
 * {@link AdDirector#sdkInitialized}, which the consent flow matches against its test entries,
 * then runs {@link #next} on the main thread when there is one.
 */
public final class InitRunnable implements Runnable {
    public final Context context;
    public final Runnable next;
    public final int kind;

    public InitRunnable(Context context, Runnable next, int kind) {
        this.context = context;
        this.next = next;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1 && AdDirector.sdkInitialized == null) {
            try {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                AdDirector.sdkInitialized = info.getId() == null ? "" : info.getId();
            } catch (Exception e) {
                AdDirector.logger.error("Failed to get the advertising id", e);
                AdDirector.sdkInitialized = "";
            }
        }
        if (next != null) {
            new Handler(Looper.getMainLooper()).post(next);
        }
    }
}
