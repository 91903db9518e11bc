// Stand-in for the Facebook SDK's FeatureManager (the SDK is not available here); only the members the app calls.
package com.facebook.internal;

public final class FeatureManager {
    private FeatureManager() {
    }

    /** Told whether a feature is enabled. */
    public interface a_2 {
        void d(boolean enabled);
    }
}
