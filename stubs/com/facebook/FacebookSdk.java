// Stand-in for the Facebook SDK's FacebookSdk (the SDK is not available here); only the members the app calls.
package com.facebook;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    /** The SDK's feature switch; without the SDK nothing is switched. */
    public static void b(boolean enabled) {
    }
}
