/*
 * Inflates one colour choice of the conversation background settings and keeps its root with the
 * status view and the image, both looked up through ViewBindings.find as the binding is built.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import xyz.fenvaria.messenger.databinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

/** Views of item_conversation_bg_setting_select_color. */
public final class ItemConversationBgSettingSelectColorBinding implements ViewBinding {
  private final View rootView;
  public final View vConversationBgSettingsResetItemStatus;
  public final ImageView ivBubbleSelectImage;

  /**
   * The root stays a plain View, so the layout's root may be of any type.
   */
  private ItemConversationBgSettingSelectColorBinding(View rootView) {
    this.rootView = rootView;
    vConversationBgSettingsResetItemStatus = ViewBindings.find(rootView, R.id.v_conversation_bg_settings_reset_item_status);
    ivBubbleSelectImage = ViewBindings.find(rootView, R.id.iv_bubble_select_image);
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConversationBgSettingSelectColorBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the item's root rather than the parent; a true attachToParent
    // then adds it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_conversation_bg_setting_select_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ItemConversationBgSettingSelectColorBinding(root);
  }
}
