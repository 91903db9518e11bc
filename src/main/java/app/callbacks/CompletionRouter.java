/*
 * Adapts MediaPlayer completion events to one of two static handlers: the constructor stores a
 * target and a selector, and onCompletion passes the cast target plus the finished player to the
 * chosen one.
 */
package app.callbacks;

import android.media.MediaPlayer;

import com.inmobi.media.v8_2;
import com.smaato.sdk.video.vast.vastplayer.system.SystemMediaPlayer;

/** Completion listener that forwards to the handler selected by {@code kind}. */
public final class CompletionRouter implements MediaPlayer.OnCompletionListener {
    public final int kind;
    public final Object target;

    public CompletionRouter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // Kind 0 needs a v8_2 target; any other value needs a SystemMediaPlayer.
        switch (kind) {
            case 0:
                v8_2.a((v8_2) target, mediaPlayer);
                return;
            default:
                SystemMediaPlayer.e((SystemMediaPlayer) target, mediaPlayer);
                return;
        }
    }
}
