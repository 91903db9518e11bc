// Stand-in for the Unity Ads SDK's IUnityAdsTokenListener (the SDK is not available here); only the members the app calls.
package com.unity3d.ads;

public interface IUnityAdsTokenListener {
    void onUnityAdsTokenReady(String token);
}
