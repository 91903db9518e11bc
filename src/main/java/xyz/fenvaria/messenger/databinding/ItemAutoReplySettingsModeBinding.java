/*
 * Binds one auto-reply mode row: an icon, a name and a status image under a LinearLayout root.
 * inflate creates the row and passes it to bind. bind checks the three views in order and throws
 * before building anything if one is missing.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import xyz.fenvaria.messenger.R;

/**
 * Views of item_auto_reply_settings_mode.
 */
public final class ItemAutoReplySettingsModeBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView ivAutoReplySettingsModeItemIcon;
  public final TextView tvAutoReplySettingsModeItemName;
  public final ImageView ivAutoReplySettingsModeItemStatus;

  private ItemAutoReplySettingsModeBinding(LinearLayout rootView, ImageView ivAutoReplySettingsModeItemIcon, TextView tvAutoReplySettingsModeItemName, ImageView ivAutoReplySettingsModeItemStatus) {
    this.rootView = rootView;
    this.ivAutoReplySettingsModeItemIcon = ivAutoReplySettingsModeItemIcon;
    this.tvAutoReplySettingsModeItemName = tvAutoReplySettingsModeItemName;
    this.ivAutoReplySettingsModeItemStatus = ivAutoReplySettingsModeItemStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAutoReplySettingsModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only. addView attaches the row afterwards and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_auto_reply_settings_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAutoReplySettingsModeBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break out of the labelled block it holds the id of the
    // view that was not found. getResourceName turns that id into a readable name for the message,
    // for example one ending in tv_auto_reply_settings_mode_item_name when the name text is
    // absent.
    int id;
    missingId: {
      id = R.id.iv_auto_reply_settings_mode_item_icon;
      ImageView ivAutoReplySettingsModeItemIcon = rootView.findViewById(id);
      if (ivAutoReplySettingsModeItemIcon == null) {
        break missingId;
      }

      id = R.id.tv_auto_reply_settings_mode_item_name;
      TextView tvAutoReplySettingsModeItemName = rootView.findViewById(id);
      if (tvAutoReplySettingsModeItemName == null) {
        break missingId;
      }

      id = R.id.iv_auto_reply_settings_mode_item_status;
      ImageView ivAutoReplySettingsModeItemStatus = rootView.findViewById(id);
      if (ivAutoReplySettingsModeItemStatus == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. The cast throws if the layout's root is not
      // a LinearLayout.
      return new ItemAutoReplySettingsModeBinding((LinearLayout) rootView, ivAutoReplySettingsModeItemIcon, tvAutoReplySettingsModeItemName, ivAutoReplySettingsModeItemStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
