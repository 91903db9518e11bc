// Stand-in for the AppLovin MAX SDK's internal class of_2 (the SDK is not available here); only the members the app calls.
package com.applovin.impl;

public class of_2 {
    public static j8_2[] h() {
        return new j8_2[0];
    }
}
