// Stand-in for the Smaato SDK's NativeSomaAdRequest (the SDK is not available here); only the members the app calls.
package com.smaato.sdk.nativead.model;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class NativeSomaAdRequest {
    public static void b() {
    }
}
