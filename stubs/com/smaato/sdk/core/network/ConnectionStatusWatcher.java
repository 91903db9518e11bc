// Stand-in for the Smaato SDK's ConnectionStatusWatcher (the SDK is not available here); only the members the app calls.
package com.smaato.sdk.core.network;

public class ConnectionStatusWatcher {
    public interface Callback {
        void onConnectionStateChanged();
    }
}
