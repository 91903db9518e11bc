/*
 * Inflates the vCard preview layout for an attachment. newInstance keeps the attachment URI as a
 * string in the arguments, under the same key the other preview fragments use. Inflation happens
 * in onCreateView, and onViewCreated then runs initView and initData.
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

import java.util.Objects;

import xyz.fenvaria.messenger.databinding.FragmentMmsVcardPreviewBinding;
import xyz.fenvaria.messenger.fragment.message.send.SendMessageManager;

public class MMSVCardPreviewFragment extends Fragment {

    private static final String EXTRA_FILE_URI = "file_uri";
    private FragmentMmsVcardPreviewBinding mBinding;

    /**
     * Throws NullPointerException if called before onCreateView assigns the binding.
     */
    private FragmentMmsVcardPreviewBinding getBinding() {
        return Objects.requireNonNull(mBinding);
    }


    private void initView() {

    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentMmsVcardPreviewBinding.inflate(inflater, container, false);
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
     * Passing null media throws NullPointerException before the fragment is returned.
     */
    public static MMSVCardPreviewFragment newInstance(SendMessageManager.MediaMessage media) {
        MMSVCardPreviewFragment fragment = new MMSVCardPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_FILE_URI, media.getUri().toString());
        fragment.setArguments(bundle);
        return fragment;
    }
}
