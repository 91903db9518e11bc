/*
 * Holds typed references to the views of the auto-reply settings layout, so an activity can reach
 * them without its own lookups. inflate builds the view tree with no parent. The private
 * constructor takes its LinearLayout root and fills each public field through ViewBindings.find by
 * resource id. getRoot hands back that same root for use as the content view, and every field is
 * final and set once.
 */
package xyz.fenvaria.messenger.databinding;

import static xyz.fenvaria.messenger.databinding.ViewBindings.find;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import xyz.fenvaria.messenger.R;

/**
 * Views of activity_auto_reply_settings.
 */
public final class ActivityAutoReplySettingsBinding implements ViewBinding {
  /**
   * Root of the inflated tree; the constructor's parameter type means the layout's top element
   * must be a LinearLayout, which inflate casts to.
   */
  private final LinearLayout rootView;

  public final ImageView ivAutoReplySettingsBack;
  public final TextView tvAutoReplySettingsStatus;
  public final Switch swAutoReplySettingsEnable;
  public final RecyclerView rvAutoReplySettingsMode;
  public final Switch swAutoReplySettingsOnlyContact;
  public final ProgressBar pbAutoReplySettingsLoading;
  public final TextView tvAutoReplySettingsMessageEdit;
  public final RecyclerView rvAutoReplySettingsMessage;
  public final FrameLayout flAutoReplySettingsBanner;

  private ActivityAutoReplySettingsBinding(LinearLayout rootView) {
    this.rootView = rootView;
    // find is generic here: the field's declared type picks the view type, so a field and its id
    // must refer to the same kind of view.
    this.ivAutoReplySettingsBack = find(rootView, R.id.iv_auto_reply_settings_back);
    this.tvAutoReplySettingsStatus = find(rootView, R.id.tv_auto_reply_settings_status);
    this.swAutoReplySettingsEnable = find(rootView, R.id.sw_auto_reply_settings_enable);
    this.rvAutoReplySettingsMode = find(rootView, R.id.rv_auto_reply_settings_mode);
    this.swAutoReplySettingsOnlyContact = find(rootView, R.id.sw_auto_reply_settings_only_contact);
    this.pbAutoReplySettingsLoading = find(rootView, R.id.pb_auto_reply_settings_loading);
    this.tvAutoReplySettingsMessageEdit = find(rootView, R.id.tv_auto_reply_settings_message_edit);
    this.rvAutoReplySettingsMessage = find(rootView, R.id.rv_auto_reply_settings_message);
    this.flAutoReplySettingsBanner = find(rootView, R.id.fl_auto_reply_settings_banner);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAutoReplySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null as parent with attach false returns the layout's own root. With no parent, the
    // root's layout_ attributes have no container to build parameters from until the view is added
    // somewhere. A root that is not a LinearLayout fails the cast with ClassCastException.
    return new ActivityAutoReplySettingsBinding(
        (LinearLayout) inflater.inflate(R.layout.activity_auto_reply_settings, null, false));
  }
}
