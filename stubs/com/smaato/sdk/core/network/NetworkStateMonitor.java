// Stand-in for the Smaato SDK's NetworkStateMonitor (the SDK is not available here); only the members the app calls.
package com.smaato.sdk.core.network;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class NetworkStateMonitor {
    public static void c(NetworkStateMonitor monitor) {
    }
}
