// Stand-in for the AppLovin MAX SDK's internal class o2_2 (the SDK is not available here); only the members the app calls.
package com.applovin.impl;

import android.os.Bundle;

public class o2_2 {
    /** Builds an o2_2 from saved state. */
    public interface a_2 {
        o2_2 a(Bundle bundle);
    }
}
