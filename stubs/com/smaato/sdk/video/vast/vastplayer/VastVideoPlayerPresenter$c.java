// Stand-in for the Smaato SDK's internal class VastVideoPlayerPresenter$c (the SDK is not available here); only the members the app calls.
package com.smaato.sdk.video.vast.vastplayer;

/**
 * An inner class of the presenter, under its binary name; this$0 is the presenter it belongs to.
 */
public class VastVideoPlayerPresenter$c {
    public VastVideoPlayerPresenter this$0;
}
