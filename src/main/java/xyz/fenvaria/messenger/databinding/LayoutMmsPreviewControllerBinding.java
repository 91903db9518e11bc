/*
 * Binds the media controller: a progress text, a seek bar and an end text under a LinearLayout
 * root. It has only bind, so it works on a root inflated elsewhere, as
 * FragmentMmsVideoPreviewBinding does for its included controller.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import xyz.fenvaria.messenger.R;

/**
 * Views of layout_mms_preview_controller.
 */
public final class LayoutMmsPreviewControllerBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView tvMmsPreviewProgress;
  public final SeekBar sbMmsPreviewProgress;
  public final TextView tvMmsPreviewEnd;

  private LayoutMmsPreviewControllerBinding(LinearLayout rootView, TextView tvMmsPreviewProgress, SeekBar sbMmsPreviewProgress, TextView tvMmsPreviewEnd) {
    this.rootView = rootView;
    this.tvMmsPreviewProgress = tvMmsPreviewProgress;
    this.sbMmsPreviewProgress = sbMmsPreviewProgress;
    this.tvMmsPreviewEnd = tvMmsPreviewEnd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMmsPreviewControllerBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a break leaves the id of the first missing view. For
    // example, with no seek bar the message names sb_mms_preview_progress.
    int id;
    missingId: {
      id = R.id.tv_mms_preview_progress;
      TextView tvMmsPreviewProgress = rootView.findViewById(id);
      if (tvMmsPreviewProgress == null) {
        break missingId;
      }

      id = R.id.sb_mms_preview_progress;
      SeekBar sbMmsPreviewProgress = rootView.findViewById(id);
      if (sbMmsPreviewProgress == null) {
        break missingId;
      }

      id = R.id.tv_mms_preview_end;
      TextView tvMmsPreviewEnd = rootView.findViewById(id);
      if (tvMmsPreviewEnd == null) {
        break missingId;
      }

      // Reached only after all three views are found. The cast requires a LinearLayout root.
      return new LayoutMmsPreviewControllerBinding((LinearLayout) rootView, tvMmsPreviewProgress, sbMmsPreviewProgress, tvMmsPreviewEnd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
