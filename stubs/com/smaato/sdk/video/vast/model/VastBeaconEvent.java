// Stand-in for the Smaato SDK's VastBeaconEvent (the SDK is not available here); only the members the app calls.
package com.smaato.sdk.video.vast.model;

public enum VastBeaconEvent {
    SMAATO_VIEWABLE_IMPRESSION
}
