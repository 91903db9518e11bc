// Stand-in for the Smaato SDK's StateMachine (the SDK is not available here); only the members the app calls.
package com.smaato.sdk.core.util;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one.
 */
public class StateMachine<E> {
    public void onEvent(E event) {
    }
}
