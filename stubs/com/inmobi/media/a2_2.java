// Stand-in for the InMobi SDK's internal class a2_2 (the SDK is not available here); only the members the app calls.
package com.inmobi.media;

import android.os.Handler;
import android.webkit.WebView;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class a2_2 {
    public static void a(a2_2 target, V1 request, Handler handler, b2_2 listener, WebView webView) {
    }
}
