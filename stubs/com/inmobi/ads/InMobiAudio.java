// Stand-in for the InMobi SDK's InMobiAudio (the SDK is not available here); only the members the app calls.
package com.inmobi.ads;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class InMobiAudio {
    public static void a(InMobiAudio audio) {
    }
}
