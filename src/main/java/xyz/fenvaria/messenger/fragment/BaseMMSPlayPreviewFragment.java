/*
 * Wraps one MediaPlayer for a preview screen and drives the subclass's UI through three callbacks.
 * It reports the duration once preparation finishes, the playing state on start, pause and
 * completion, and the position from a self-repeating main-thread task. Calls must follow
 * initMediaData, and play and seek are ignored until the asynchronous prepare has finished. The
 * player is paused in onPause and released in onDestroy.
 */
package xyz.fenvaria.messenger.fragment;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.io.IOException;

/**
 * Plays one audio or video attachment. Subclasses show the duration, the progress and the
 * playing state; the progress is refreshed every 200 ms while playing.
 */
public abstract class BaseMMSPlayPreviewFragment extends Fragment {
    private static final String TAG = "MMSPlayPreview";
    private static final long PROGRESS_INTERVAL_MS = 200;

    private final MediaPlayer mMediaPlayer = new MediaPlayer();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mPrepared = false;

    /**
     * Re-posts itself only while the player is playing, so it stops by itself on pause or at the
     * end. With 200 ms that is about five updates a second.
     */
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mPrepared && mMediaPlayer.isPlaying()) {
                updateUIProgress(mMediaPlayer.getCurrentPosition());
                mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public abstract void initMediaDuration(int duration);

    public abstract void switchPlayingStatus(boolean playing);

    public abstract void updateUIProgress(int currentPosition);

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    /** Prepares the player for the media; the duration is shown once it is known. */
    public void initMediaData(Uri uri) {
        try {
            mMediaPlayer.setDataSource(requireContext(), uri);
            mMediaPlayer.setOnPreparedListener(player -> {
                mPrepared = true;
                initMediaDuration(player.getDuration());
            });
            mMediaPlayer.setOnCompletionListener(player -> {
                mHandler.removeCallbacks(mProgressTask);
                // Moves the shown progress to the full duration, for example 5000 for a
                // five-second clip, since the last tick may have come up to 200 ms earlier.
                updateUIProgress(player.getDuration());
                switchPlayingStatus(false);
            });
            mMediaPlayer.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            Log.e(TAG, "Cannot open " + uri, e);
        }
    }

    public void playMedia() {
        if (!mPrepared) {
            return;
        }
        mMediaPlayer.start();
        switchPlayingStatus(true);
        // Removing first keeps a single progress chain when play is pressed twice.
        mHandler.removeCallbacks(mProgressTask);
        mHandler.post(mProgressTask);
    }

    public void pauseMedia() {
        if (mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        mHandler.removeCallbacks(mProgressTask);
        switchPlayingStatus(false);
    }

    /** Seeks to the position, in milliseconds. */
    public void updateMediaProgress(int position) {
        if (mPrepared) {
            mMediaPlayer.seekTo(position);
            updateUIProgress(position);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseMedia();
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mProgressTask);
        mMediaPlayer.release();
        super.onDestroy();
    }
}
