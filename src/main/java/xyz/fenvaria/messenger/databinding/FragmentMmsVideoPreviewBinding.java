/*
 * Gives typed access to the video preview fragment's views: a surface view, a cover image, a play
 * image and a nested playback controller bound through LayoutMmsPreviewControllerBinding. inflate
 * builds the view tree and hands it to bind. bind looks up each view and fails at once if any is
 * absent, so any binding it returns holds no null view. bind casts the root, so it must be a
 * FrameLayout.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import xyz.fenvaria.messenger.R;

/**
 * Views of fragment_mms_video_preview.
 */
public final class FragmentMmsVideoPreviewBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final SurfaceView svMmsVideoPreview;
  public final ImageView ivMmsVideoPreviewCover;
  public final ImageView ivMmsVideoPreviewPlay;
  public final LayoutMmsPreviewControllerBinding iMmsVideoPreviewController;

  private FragmentMmsVideoPreviewBinding(FrameLayout rootView, SurfaceView svMmsVideoPreview, ImageView ivMmsVideoPreviewCover, ImageView ivMmsVideoPreviewPlay, LayoutMmsPreviewControllerBinding iMmsVideoPreviewController) {
    this.rootView = rootView;
    this.svMmsVideoPreview = svMmsVideoPreview;
    this.ivMmsVideoPreviewCover = ivMmsVideoPreviewCover;
    this.ivMmsVideoPreviewPlay = ivMmsVideoPreviewPlay;
    this.iMmsVideoPreviewController = iMmsVideoPreviewController;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMmsVideoPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the parent supply the root's layout
    // params. The add below attaches the root only when asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mms_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMmsVideoPreviewBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so after a break it names the first missing view. For
    // example, a missing cover image leaves iv_mms_video_preview_cover here, and the message
    // carries that resource name.
    int id;
    missingId: {
      id = R.id.sv_mms_video_preview;
      SurfaceView svMmsVideoPreview = rootView.findViewById(id);
      if (svMmsVideoPreview == null) {
        break missingId;
      }

      id = R.id.iv_mms_video_preview_cover;
      ImageView ivMmsVideoPreviewCover = rootView.findViewById(id);
      if (ivMmsVideoPreviewCover == null) {
        break missingId;
      }

      id = R.id.iv_mms_video_preview_play;
      ImageView ivMmsVideoPreviewPlay = rootView.findViewById(id);
      if (ivMmsVideoPreviewPlay == null) {
        break missingId;
      }

      id = R.id.i_mms_video_preview_controller;
      View iMmsVideoPreviewControllerRoot = rootView.findViewById(id);
      if (iMmsVideoPreviewControllerRoot == null) {
        break missingId;
      }
      // The controller is an included layout: only its root is found here. The nested bind checks
      // its three inner views and throws its own error if one of them is absent.
      LayoutMmsPreviewControllerBinding iMmsVideoPreviewController = LayoutMmsPreviewControllerBinding.bind(iMmsVideoPreviewControllerRoot);

      return new FragmentMmsVideoPreviewBinding((FrameLayout) rootView, svMmsVideoPreview, ivMmsVideoPreviewCover, ivMmsVideoPreviewPlay, iMmsVideoPreviewController);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
