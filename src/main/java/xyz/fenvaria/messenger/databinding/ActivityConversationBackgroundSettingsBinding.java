/*
 * Binds the conversation background settings screen, including a preview that comes from a nested
 * layout with its own binding class. inflate hands the new tree to bind, and bind casts the root
 * and calls the private constructor. The constructor fetches each child through ViewBindings.find
 * and wraps the preview view in LayoutConversationBgSettingPreviewBinding. Because bind is public,
 * a view tree inflated elsewhere can be wrapped the same way.
 */
package xyz.fenvaria.messenger.databinding;

import static xyz.fenvaria.messenger.databinding.ViewBindings.find;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import xyz.fenvaria.messenger.R;

/**
 * Views of activity_conversation_background_settings.
 */
public final class ActivityConversationBackgroundSettingsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView ivConversationBackgroundSettingsBack;
  public final TextView tvConversationBackgroundSettingsReset;
  public final TextView tvConversationBackgroundSettingsSave;
  /**
   * A binding, not a view: its own fields give access to the views inside the preview layout.
   */
  public final LayoutConversationBgSettingPreviewBinding iConversationBgSettingPreview;
  public final TextView tvConversationBackgroundSettingsDefault;
  public final RecyclerView rvMessageBackgroundSettingsBg;
  public final FrameLayout flConversationBackgroundSettingsImage;
  public final ImageView ivConversationBackgroundSettingsImage;

  private ActivityConversationBackgroundSettingsBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.ivConversationBackgroundSettingsBack = find(rootView, R.id.iv_conversation_background_settings_back);
    this.tvConversationBackgroundSettingsReset = find(rootView, R.id.tv_conversation_background_settings_reset);
    this.tvConversationBackgroundSettingsSave = find(rootView, R.id.tv_conversation_background_settings_save);
    // The included preview is located by its id in this layout, then handed to the nested
    // binding's bind, which works on that subtree.
    this.iConversationBgSettingPreview = LayoutConversationBgSettingPreviewBinding.bind(
        find(rootView, R.id.i_conversation_bg_setting_preview));
    this.tvConversationBackgroundSettingsDefault = find(rootView, R.id.tv_conversation_background_settings_default);
    this.rvMessageBackgroundSettingsBg = find(rootView, R.id.rv_message_background_settings_bg);
    this.flConversationBackgroundSettingsImage = find(rootView, R.id.fl_conversation_background_settings_image);
    this.ivConversationBackgroundSettingsImage = find(rootView, R.id.iv_conversation_background_settings_image);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConversationBackgroundSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_conversation_background_settings, null, false));
  }

  @NonNull
  public static ActivityConversationBackgroundSettingsBinding bind(@NonNull View rootView) {
    // The cast is the only check on the root; a root that is not a LinearLayout throws
    // ClassCastException here rather than later.
    return new ActivityConversationBackgroundSettingsBinding((LinearLayout) rootView);
  }
}
