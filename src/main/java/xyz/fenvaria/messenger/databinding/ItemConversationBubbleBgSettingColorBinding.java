/*
 * Binds one bubble colour option: a colour view, a status view, a select image and a frame view.
 * Each is fetched with ViewBindings.find, so a missing id throws at construction and names the id.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import xyz.fenvaria.messenger.R;

/** Views of item_conversation_bubble_bg_setting_color. */
public final class ItemConversationBubbleBgSettingColorBinding implements ViewBinding {
  private final View rootView;
  public final View vConversationBgSettingsItemColor;
  public final View vConversationBgSettingsColorItemStatus;
  public final ImageView ivBubbleSelectImage;
  public final View viewFrame;

  /**
   * The first two ids are the same ones the background colour swatch row uses. findViewById
   * searches only under this root, so the two rows do not clash.
   */
  private ItemConversationBubbleBgSettingColorBinding(View rootView) {
    this.rootView = rootView;
    vConversationBgSettingsItemColor = ViewBindings.find(rootView, R.id.v_conversation_bg_settings_item_color);
    vConversationBgSettingsColorItemStatus = ViewBindings.find(rootView, R.id.v_conversation_bg_settings_color_item_status);
    ivBubbleSelectImage = ViewBindings.find(rootView, R.id.iv_bubble_select_image);
    viewFrame = ViewBindings.find(rootView, R.id.view_frame);
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConversationBubbleBgSettingColorBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params. The row is attached below only when asked, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_conversation_bubble_bg_setting_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ItemConversationBubbleBgSettingColorBinding(root);
  }
}
