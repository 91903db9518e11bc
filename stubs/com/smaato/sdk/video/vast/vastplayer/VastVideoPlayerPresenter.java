// Stand-in for the Smaato SDK's VastVideoPlayerPresenter (the SDK is not available here); only the members the app calls.
package com.smaato.sdk.video.vast.vastplayer;

import java.lang.ref.WeakReference;
import com.smaato.sdk.core.util.StateMachine;
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class VastVideoPlayerPresenter {
    public StateMachine<oh.c> vastVideoPlayerStateMachine = new StateMachine<>();
    public WeakReference<VastVideoAdPlayerView> vastVideoPlayerViewReference = new WeakReference<>(null);
}
