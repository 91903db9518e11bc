// Stand-in for the Smaato SDK's internal network call f (the SDK is not available here); only the members the app calls.
package com.smaato.sdk.core.network;

/**
 * The SDK is not present, so no call is ever made: the call fails at once.
 */
public class f {
    public Response call() throws Exception {
        throw new java.io.IOException("Smaato SDK is not available");
    }

    /** The error reported for a failed call. */
    public Exception b(Exception error) {
        return error;
    }
}
