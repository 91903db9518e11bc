/*
 * Binds one auto-reply message row. inflate creates the row, and the constructor fetches its
 * delete, edit and status images and its message text through ViewBindings.find. That call throws
 * a NullPointerException naming the first id it cannot find, so a built binding holds no null
 * view.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import xyz.fenvaria.messenger.R;

/** Views of item_auto_reply_settings_message. */
public final class ItemAutoReplySettingsMessageBinding implements ViewBinding {
  /**
   * Kept as a plain View, so the row's root can be any layout type.
   */
  private final View rootView;
  public final ImageView ivAutoReplySettingsMessageItemDelete;
  public final ImageView ivAutoReplySettingsMessageItemEdit;
  public final ImageView ivAutoReplySettingsMessageItemStatus;
  public final TextView tvAutoReplySettingsMessageItemMsg;

  private ItemAutoReplySettingsMessageBinding(View rootView) {
    this.rootView = rootView;
    ivAutoReplySettingsMessageItemDelete = ViewBindings.find(rootView, R.id.iv_auto_reply_settings_message_item_delete);
    ivAutoReplySettingsMessageItemEdit = ViewBindings.find(rootView, R.id.iv_auto_reply_settings_message_item_edit);
    ivAutoReplySettingsMessageItemStatus = ViewBindings.find(rootView, R.id.iv_auto_reply_settings_message_item_status);
    tvAutoReplySettingsMessageItemMsg = ViewBindings.find(rootView, R.id.tv_auto_reply_settings_message_item_msg);
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAutoReplySettingsMessageBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attachment happens below when attachToParent is
    // true, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_auto_reply_settings_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ItemAutoReplySettingsMessageBinding(root);
  }
}
