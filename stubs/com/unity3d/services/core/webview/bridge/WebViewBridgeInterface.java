// Stand-in for the Unity Ads SDK's internal class WebViewBridgeInterface (the SDK is not available here); only the members the app calls.
package com.unity3d.services.core.webview.bridge;

import android.net.Uri;
import android.webkit.WebView;

public interface WebViewBridgeInterface {
    /** A message posted from the ad web view: the message, its origin and how to reply. */
    void onHandleCallback(WebView webView, Object message, Uri sourceOrigin, boolean isMainFrame, Object replyProxy);

    /** A call posted from the ad web view, with the same parts. */
    void onHandleInvocation(WebView webView, Object message, Uri sourceOrigin, boolean isMainFrame, Object replyProxy);
}
