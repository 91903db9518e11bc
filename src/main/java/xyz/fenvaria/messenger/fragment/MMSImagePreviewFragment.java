/*
 * Shows an image attachment in an ImageView by loading its URI with Glide. newInstance stores the
 * URI as a string in the arguments. After the view is inflated, onViewCreated reads the URI back
 * in initView and hands it to Glide, which ties the load to this fragment's lifecycle.
 */
package xyz.fenvaria.messenger.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.bumptech.glide.Glide;

import java.util.Objects;

import xyz.fenvaria.messenger.databinding.FragmentMmsImagePreviewBinding;
import xyz.fenvaria.messenger.fragment.message.send.SendMessageManager;

public class MMSImagePreviewFragment extends Fragment {

    private static final String EXTRA_FILE_URI = "file_uri";
    private FragmentMmsImagePreviewBinding mBinding;

    /**
     * Throws NullPointerException until onCreateView has run.
     */
    private FragmentMmsImagePreviewBinding getBinding() {
        return Objects.requireNonNull(mBinding);
    }

    private void initView() {
        // With no arguments, or with a null or empty URI string, the ImageView is left without
        // content.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        String fileUri = bundle.getString(EXTRA_FILE_URI);
        if (fileUri != null && !fileUri.isEmpty()) {
            Glide.with(this).load(fileUri).into(getBinding().ivMmsImagePreview);
        }
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentMmsImagePreviewBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    private void initData() {

    }

    /**
     * A null media argument throws NullPointerException.
     */
    public static MMSImagePreviewFragment newInstance(SendMessageManager.MediaMessage media) {
        MMSImagePreviewFragment fragment = new MMSImagePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_FILE_URI, media.getUri().toString());
        fragment.setArguments(bundle);
        return fragment;
    }
}
