/*
 * Binds an already inflated background preview layout: a FrameLayout root and its background
 * image. There is no inflate, so callers pass a root they obtained elsewhere.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import xyz.fenvaria.messenger.R;

/**
 * Views of layout_conversation_bg_setting_preview.
 */
public final class LayoutConversationBgSettingPreviewBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ImageView ivConversationBackgroundSettingsBg;

  private LayoutConversationBgSettingPreviewBinding(FrameLayout rootView, ImageView ivConversationBackgroundSettingsBg) {
    this.rootView = rootView;
    this.ivConversationBackgroundSettingsBg = ivConversationBackgroundSettingsBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConversationBgSettingPreviewBinding bind(@NonNull View rootView) {
    // The image is found with ViewBindings.find, which throws naming the id if it is absent. The
    // cast throws if the root is not a FrameLayout.
    return new LayoutConversationBgSettingPreviewBinding((FrameLayout) rootView,
        ViewBindings.find(rootView, R.id.iv_conversation_background_settings_bg));
  }
}
