// Stand-in for the Smaato SDK's VastVideoPlayerModel (the SDK is not available here); only the members the app calls.
package com.smaato.sdk.video.vast.vastplayer;

import java.lang.ref.WeakReference;
import com.smaato.sdk.video.vast.model.VastBeaconEvent;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class VastVideoPlayerModel {
    /** The player's event listener. */
    public WeakReference<VastVideoPlayer.EventListener> c = new WeakReference<>(null);

    public void c(VastBeaconEvent event) {
    }
}
