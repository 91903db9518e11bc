// Stand-in for the Smaato SDK's SystemMediaPlayer (the SDK is not available here); only the members the app calls.
package com.smaato.sdk.video.vast.vastplayer.system;

import android.media.MediaPlayer;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class SystemMediaPlayer {
    public static void e(SystemMediaPlayer target, MediaPlayer player) {
    }
}
