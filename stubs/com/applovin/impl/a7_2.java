// Stand-in for the AppLovin MAX SDK's internal class a7_2 (the SDK is not available here); only the members the app calls.
package com.applovin.impl;

public class a7_2 {
    /** The SDK's monitoring hook; the app only hands itself over as one. */
    public interface b {
        /** Starts the SDK's monitoring; there is nothing to monitor without the SDK. */
        static void f() {
        }
    }
}
