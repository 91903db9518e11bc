// Stand-in for the Smaato SDK's VastVideoPlayer (the SDK is not available here); only the members the app calls.
package com.smaato.sdk.video.vast.vastplayer;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class VastVideoPlayer {
    public interface EventListener {
    }
}
