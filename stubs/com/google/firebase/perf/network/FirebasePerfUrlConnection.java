// Stand-in for the Firebase Performance Monitoring's FirebasePerfUrlConnection (the SDK is not available here); only the members the app calls.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * The traced URL opener; it opens no connections.
 */
public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    /** Nothing is fetched over the network here: opening a URL fails as if offline. */
    public static InputStream openStream(URL url) throws IOException {
        throw new IOException("Network access is not available: " + url);
    }
}
