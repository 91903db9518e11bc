/*
 * Captures five untyped values and a selector, then on run() casts them by position to the
 * parameter types of one of two static methods and calls it. The same slot holds a different type
 * per kind, so the constructor's argument order must match the chosen branch.
 */
package app.callbacks;

import android.os.Handler;
import android.webkit.WebView;

import com.inmobi.media.V1;
import com.inmobi.media.a2_2;
import com.inmobi.media.b2_2;
import com.vungle.ads.AnalyticsClient;
import com.vungle.ads.internal.protos.Sdk;

/** Runnable that passes five captured values to the task selected by {@code kind}. */
public final class MultiArgRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    public MultiArgRunnable(Object first, Object second, Object third, Object fourth, Object fifth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                a2_2.a((a2_2) first, (V1) second, (Handler) third,
                    (b2_2) fourth, (WebView) fifth);
                return;
            default:
                // For any kind but 0, first must be an SDKError reason and the other four Strings;
                // a null String passes the cast.
                AnalyticsClient.b((Sdk.SDKError.Reason) first,
                    (String) second, (String) third, (String) fourth,
                    (String) fifth);
        }
    }
}
