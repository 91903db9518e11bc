// Stand-in for the Unity Ads SDK's internal class LoadOperationState (the SDK is not available here); only the members the app calls.
package com.unity3d.services.ads.operation.load;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class LoadOperationState {
    public static void a(LoadOperationState state) {
    }
}
