/*
 * Binds the MMS image preview fragment, whose FrameLayout root holds one required ImageView.
 * inflate builds the tree, and bind refuses to create the binding when the image view is absent.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import xyz.fenvaria.messenger.R;

/**
 * Views of fragment_mms_image_preview.
 */
public final class FragmentMmsImagePreviewBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ImageView ivMmsImagePreview;

  private FragmentMmsImagePreviewBinding(FrameLayout rootView, ImageView ivMmsImagePreview) {
    this.rootView = rootView;
    this.ivMmsImagePreview = ivMmsImagePreview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMmsImagePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate without attaching so the root comes back; the optional addView afterwards needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_mms_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMmsImagePreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set first so that, if the lookup fails, the error path below can name this view.
      id = R.id.iv_mms_image_preview;
      ImageView ivMmsImagePreview = rootView.findViewById(id);
      if (ivMmsImagePreview == null) {
        break missingId;
      }

      // The root cast throws ClassCastException for any top element that is not a FrameLayout.
      return new FragmentMmsImagePreviewBinding((FrameLayout) rootView, ivMmsImagePreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
