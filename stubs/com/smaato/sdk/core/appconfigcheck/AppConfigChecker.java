// Stand-in for the Smaato SDK's AppConfigChecker (the SDK is not available here); only the members the app calls.
package com.smaato.sdk.core.appconfigcheck;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class AppConfigChecker {
    public static boolean b(AppConfigChecker checker, Class type) {
        return false;
    }
}
