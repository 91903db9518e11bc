/*
 * Previews an audio attachment with a seek bar and elapsed and total time labels, on top of
 * playback inherited from BaseMMSPlayPreviewFragment. newInstance puts the attachment URI in the
 * arguments, and onCreateView inflates the binding. onViewCreated then wires the seek bar and
 * passes the parsed URI to the inherited initMediaData. The overridden hooks initMediaDuration and
 * updateUIProgress write into the same seek bar and labels, so duration and position share one
 * scale.
 */
package xyz.fenvaria.messenger.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.util.Objects;

import xyz.fenvaria.messenger.databinding.FragmentMmsAudioPreviewBinding;
import xyz.fenvaria.messenger.fragment.message.send.SendMessageManager;
import xyz.fenvaria.messenger.shared.util.ExtensionsKt;

public class MMSAudioPreviewFragment extends BaseMMSPlayPreviewFragment {

    private static final String EXTRA_FILE_URI = "file_uri";
    private FragmentMmsAudioPreviewBinding mBinding;

    /**
     * Throws NullPointerException if used before onCreateView has set the binding.
     */
    private FragmentMmsAudioPreviewBinding getBinding() {
        return Objects.requireNonNull(mBinding);
    }

    private void initView() {
        // Seeks only when the user lets go of the thumb, so a drag makes one updateMediaProgress
        // call with the final position rather than one call per step.
        getBinding().iMmsAudioPreviewController.sbMmsPreviewProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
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
        // Without arguments, or with a null or empty URI string, initMediaData is never called.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        String fileUri = bundle.getString(EXTRA_FILE_URI);
        if (fileUri != null && !fileUri.isEmpty()) {
            initMediaData(Uri.parse(fileUri));
        }
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void initMediaDuration(int duration) {
        // The seek bar max equals the duration, so progress values are media positions; for a
        // duration of 5000, a thumb at the middle reports 2500.
        getBinding().iMmsAudioPreviewController.sbMmsPreviewProgress.setMax(duration);
        getBinding().iMmsAudioPreviewController.tvMmsPreviewProgress.setText(ExtensionsKt.getMediaTime(0));
        getBinding().iMmsAudioPreviewController.tvMmsPreviewEnd.setText(ExtensionsKt.getMediaTime(duration));
    }

    @Override
    public void switchPlayingStatus(boolean b) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentMmsAudioPreviewBinding.inflate(inflater, container, false);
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
        getBinding().iMmsAudioPreviewController.sbMmsPreviewProgress.setProgress(currentPosition);
        getBinding().iMmsAudioPreviewController.tvMmsPreviewProgress.setText(ExtensionsKt.getMediaTime(currentPosition));
    }

    private void initData() {

    }

    /**
     * A null media argument throws NullPointerException; the URI is kept as a string so it can sit
     * in the fragment arguments.
     */
    public static MMSAudioPreviewFragment newInstance(SendMessageManager.MediaMessage media) {
        MMSAudioPreviewFragment fragment = new MMSAudioPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_FILE_URI, media.getUri().toString());
        fragment.setArguments(bundle);
        return fragment;
    }
}
