// Stand-in for the Facebook SDK's AccessToken (the SDK is not available here); only the members the app calls.
package com.facebook;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class AccessToken {
    public static class a_2 {
    }
}
