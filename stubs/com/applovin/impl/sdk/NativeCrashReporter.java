// Stand-in for the AppLovin MAX SDK's internal class NativeCrashReporter (the SDK is not available here); only the members the app calls.
package com.applovin.impl.sdk;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class NativeCrashReporter {
    public static void a(NativeCrashReporter reporter, g_2.b report) {
    }
}
