// Stand-in for the AppLovin MAX SDK's internal interface n8_2 (the SDK is not available here); only the members the app calls.
package com.applovin.impl;

public interface n8_2 {
    j8_2[] a();
}
