/*
 * Binds the MMS preview screen: a close button, a ViewPager2 and a media RecyclerView. inflate
 * passes the new tree to bind, which checks the required views before calling the private
 * constructor.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import xyz.fenvaria.messenger.R;

/**
 * Views of activity_mms_preview.
 */
public final class ActivityMmsPreviewBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView ivMmsPreviewClose;
  public final ViewPager2 vpMmsPreviewModule;
  /**
   * Unlike the other two fields, this one is not passed in from bind but looked up in the
   * constructor without a check, so it is null when the id is absent from the layout.
   */
  public final RecyclerView rvMmsPreviewMedia;

  private ActivityMmsPreviewBinding(LinearLayout rootView, ImageView ivMmsPreviewClose, ViewPager2 vpMmsPreviewModule) {
    this.rootView = rootView;
    this.ivMmsPreviewClose = ivMmsPreviewClose;
    this.vpMmsPreviewModule = vpMmsPreviewModule;
    this.rvMmsPreviewMedia = rootView.findViewById(R.id.rv_mms_preview_media);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMmsPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMmsPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mms_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMmsPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Only the close button and the pager are required. A missing one makes bind jump out with id
    // set to its resource, as in the other bind methods.
    missingId: {
      id = R.id.iv_mms_preview_close;
      ImageView ivMmsPreviewClose = rootView.findViewById(id);
      if (ivMmsPreviewClose == null) {
        break missingId;
      }

      id = R.id.vp_mms_preview_module;
      ViewPager2 vpMmsPreviewModule = rootView.findViewById(id);
      if (vpMmsPreviewModule == null) {
        break missingId;
      }

      return new ActivityMmsPreviewBinding((LinearLayout) rootView, ivMmsPreviewClose, vpMmsPreviewModule);
    }
    // Turns the id of the first missing view into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
