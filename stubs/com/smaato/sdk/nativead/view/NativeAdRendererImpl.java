// Stand-in for the Smaato SDK's NativeAdRendererImpl (the SDK is not available here); only the members the app calls.
package com.smaato.sdk.nativead.view;

import android.view.View;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class NativeAdRendererImpl {
    public static void a(NativeAdRendererImpl renderer, View clicked) {
    }
}
