// Stand-in for the Smaato SDK's AppBackgroundAwareHandler (the SDK is not available here); only the members the app calls.
package com.smaato.sdk.core.appbgdetection;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class AppBackgroundAwareHandler {
    public static void b(AppBackgroundAwareHandler handler) {
    }

    public void pauseAction() {
    }
}
