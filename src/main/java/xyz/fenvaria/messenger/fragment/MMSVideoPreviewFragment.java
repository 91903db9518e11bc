/*
 * Previews a video attachment: a Glide-loaded cover image and a play button go with a SurfaceView
 * that shows playback from the media player inherited from BaseMMSPlayPreviewFragment. initView
 * wires the play button, the surface callbacks and the seek bar, then loads the cover and passes
 * the parsed URI to initMediaData. The player gets its output surface only in surfaceCreated, and
 * playback pauses when the surface is destroyed. The overridden hooks fill the seek bar and time
 * labels, and switchPlayingStatus hides the cover and play button while playing.
 */
package xyz.fenvaria.messenger.fragment;

import app.ads.debug.DispatchClickListener;
import app.callbacks.ClickRouter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.bumptech.glide.Glide;

import java.util.Objects;

import xyz.fenvaria.messenger.databinding.FragmentMmsVideoPreviewBinding;
import xyz.fenvaria.messenger.fragment.message.send.SendMessageManager;
import xyz.fenvaria.messenger.shared.util.ExtensionsKt;

public class MMSVideoPreviewFragment extends BaseMMSPlayPreviewFragment {

    private static final String EXTRA_FILE_URI = "file_uri";
    private FragmentMmsVideoPreviewBinding mBinding;

    /**
     * Throws NullPointerException before onCreateView; onViewClicked also goes through it, so it
     * must not run before the view exists.
     */
    private FragmentMmsVideoPreviewBinding getBinding() {
        return Objects.requireNonNull(mBinding);
    }

    /** The play button starts playback; a tap on the video area pauses it. */
    public static void onViewClicked(MMSVideoPreviewFragment fragment, View view) {
        // The match is by identity against the current binding's play button, and every other view
        // falls into the pause branch.
        if (view == fragment.getBinding().ivMmsVideoPreviewPlay) {
            fragment.onPlayButtonClick(view);
        } else {
            fragment.onPauseButtonClick(view);
        }
    }

    private void initView() {
        getBinding().ivMmsVideoPreviewPlay.setOnClickListener(new DispatchClickListener(this, 28));
        // The keep-screen-on flag stops the display from sleeping while this surface is shown.
        getBinding().svMmsVideoPreview.setKeepScreenOn(true);
        // Output is bound in surfaceCreated, so frames can appear only once the surface exists;
        // surfaceDestroyed pauses because the surface the player draws to is going away.
        getBinding().svMmsVideoPreview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // 设置 mediaPlayer 所需 表面视图 Surface.
                getMediaPlayer().setSurface(surfaceHolder.getSurface());
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder,
                                       int i, int i1, int i2) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                pauseMedia();
            }
        });
        getBinding().svMmsVideoPreview.setOnClickListener(new ClickRouter(this, 25));
        // As in the audio preview, seeking happens once, when the thumb is released, and the seek
        // bar position is used directly as the media position.
        getBinding().iMmsVideoPreviewController.sbMmsPreviewProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                updateMediaProgress(seekBar.getProgress());
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
        });
        // Missing arguments, or a null or empty URI, skip both the cover load and initMediaData.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        String fileUri = bundle.getString(EXTRA_FILE_URI);
        if (fileUri != null && !fileUri.isEmpty()) {
            Glide.with(this).load(fileUri).into(getBinding().ivMmsVideoPreviewCover);
            initMediaData(Uri.parse(fileUri));
        }
    }

    /**
     * Both click handlers ignore the clicked view and just call the inherited playMedia or
     * pauseMedia.
     */
    private void onPlayButtonClick(View view) {
        playMedia();
    }

    private void onPauseButtonClick(View view) {
        pauseMedia();
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void initMediaDuration(int duration) {
        // setMax(duration) puts seek bar progress on the same scale as the positions later passed
        // to updateUIProgress.
        getBinding().iMmsVideoPreviewController.sbMmsPreviewProgress.setMax(duration);
        getBinding().iMmsVideoPreviewController.tvMmsPreviewProgress.setText(ExtensionsKt.getMediaTime(0));
        getBinding().iMmsVideoPreviewController.tvMmsPreviewEnd.setText(ExtensionsKt.getMediaTime(duration));
    }

    @Override
    public void switchPlayingStatus(boolean mediaPlaying) {
        // The play button and the cover share one state: with mediaPlaying true both become GONE,
        // and with false both are VISIBLE, so the still cover shows only while stopped.
        getBinding().ivMmsVideoPreviewPlay.setVisibility(mediaPlaying ? View.GONE : View.VISIBLE);
        getBinding().ivMmsVideoPreviewCover.setVisibility(!mediaPlaying ? View.VISIBLE : View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentMmsVideoPreviewBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void updateUIProgress(int currentPosition) {
        getBinding().iMmsVideoPreviewController.sbMmsPreviewProgress.setProgress(currentPosition);
        getBinding().iMmsVideoPreviewController.tvMmsPreviewProgress.setText(ExtensionsKt.getMediaTime(currentPosition));
    }

    private void initData() {

    }

    /**
     * A null media argument throws NullPointerException.
     */
    public static MMSVideoPreviewFragment newInstance(SendMessageManager.MediaMessage media) {
        MMSVideoPreviewFragment fragment = new MMSVideoPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_FILE_URI, media.getUri().toString());
        fragment.setArguments(bundle);
        return fragment;
    }
}
