// Stand-in for the Firebase Storage's internal class b (the SDK is not available here); only the members the app calls.
package com.google.firebase.storage;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class b {
    public void c(Object value) {
    }
}
