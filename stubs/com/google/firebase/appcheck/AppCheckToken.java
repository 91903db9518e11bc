// Stand-in for the Firebase App Check's AppCheckToken (the SDK is not available here); only the members the app calls.
package com.google.firebase.appcheck;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public abstract class AppCheckToken {
}
