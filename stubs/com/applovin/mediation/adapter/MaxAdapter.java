// Stand-in for the AppLovin MAX SDK's MaxAdapter (the SDK is not available here); only the members the app calls.
package com.applovin.mediation.adapter;

public interface MaxAdapter {
    interface OnCompletionListener {
        void onCompletion(InitializationStatus status, String errorMessage);
    }

    enum InitializationStatus {
    }
}
