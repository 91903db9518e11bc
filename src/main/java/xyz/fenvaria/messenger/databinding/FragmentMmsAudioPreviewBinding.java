/*
 * Binds the MMS audio preview fragment, whose one field is the binding of an included preview
 * controller layout. bind finds the included view by its id in this layout and passes it to
 * LayoutMmsPreviewControllerBinding.bind, so the controller's own views are bound by that class.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import xyz.fenvaria.messenger.R;

/**
 * Views of fragment_mms_audio_preview.
 */
public final class FragmentMmsAudioPreviewBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final LayoutMmsPreviewControllerBinding iMmsAudioPreviewController;

  private FragmentMmsAudioPreviewBinding(FrameLayout rootView, LayoutMmsPreviewControllerBinding iMmsAudioPreviewController) {
    this.rootView = rootView;
    this.iMmsAudioPreviewController = iMmsAudioPreviewController;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMmsAudioPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mms_audio_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMmsAudioPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.i_mms_audio_preview_controller;
      // Typed as a plain View, since all that is needed here is the subtree to hand on, not any
      // particular widget.
      View iMmsAudioPreviewControllerRoot = rootView.findViewById(id);
      if (iMmsAudioPreviewControllerRoot == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind always receives a view; any
      // checks on the controller's inner views belong to that class.
      LayoutMmsPreviewControllerBinding iMmsAudioPreviewController = LayoutMmsPreviewControllerBinding.bind(iMmsAudioPreviewControllerRoot);

      return new FragmentMmsAudioPreviewBinding((FrameLayout) rootView, iMmsAudioPreviewController);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
