// Stand-in for the Firebase Performance Monitoring's FirebasePerfUrlConnection (the SDK is not available here); only the members the app calls.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * The traced URL opener; the stand-in traces nothing.
 */
public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }
}
