// Stand-in for the InMobi SDK's internal class J1 (the SDK is not available here); only the members the app calls.
package com.inmobi.media;

/**
 * The SDK is not present, so no instance exists and this member is never reached with one; it returns nothing.
 */
public class J1 {
    public Object f() {
        return null;
    }
}
