// Stand-in for the Pangle (Bytedance) SDK's internal dynamic-view class Kg (the SDK is not available here); only the members the app calls.
package com.bytedance.sdk.component.adexpress.dynamic.eqN;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one.
 */
public class Kg {
    public Kg eo() {
        return this;
    }

    public String IL() {
        return null;
    }
}
