// Stand-in for the Unity Ads SDK's internal class Store (the SDK is not available here); only the members the app calls.
package com.unity3d.services.store.core.api;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class Store {
    public static void a(Integer operationId, String result) {
    }
}
