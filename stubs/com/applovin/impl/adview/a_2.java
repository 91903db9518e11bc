// Stand-in for the AppLovin MAX SDK's internal class a_2 (the SDK is not available here); only the members the app calls.
package com.applovin.impl.adview;

import android.webkit.WebView;
import android.view.MotionEvent;

import com.applovin.sdk.AppLovinAd;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class a_2 {
    public static void q(a_2 view, AppLovinAd ad) {
    }

    public static void l(a_2 view) {
    }

    public static void p(a_2 view) {
    }

    public static void s(a_2 view) {
    }

    public static void e(a_2 view, MotionEvent event) {
    }

    public static void n(a_2 view, WebView webView) {
    }
}
