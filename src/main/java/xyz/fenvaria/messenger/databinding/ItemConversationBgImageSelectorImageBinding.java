/*
 * Binds one image tile of the background image picker: the picture, a selected mark and a status
 * view. The constructor fetches them with ViewBindings.find, so a missing id throws a
 * NullPointerException naming it, and a built binding has all three views.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import xyz.fenvaria.messenger.R;

/** Views of item_conversation_bg_image_selector_image. */
public final class ItemConversationBgImageSelectorImageBinding implements ViewBinding {
  private final View rootView;
  public final ImageView ivConversationBgImageSelectorImageItem;
  public final ImageView ivMsgBgImageSelectorImageItemSelected;
  public final View vConversationBgImageSelectorImageItemStatus;

  /**
   * Lookups run in field order, so a layout missing several of these views reports the picture
   * image first.
   */
  private ItemConversationBgImageSelectorImageBinding(View rootView) {
    this.rootView = rootView;
    ivConversationBgImageSelectorImageItem = ViewBindings.find(rootView, R.id.iv_conversation_bg_image_selector_image_item);
    ivMsgBgImageSelectorImageItemSelected = ViewBindings.find(rootView, R.id.iv_msg_bg_image_selector_image_item_selected);
    vConversationBgImageSelectorImageItemStatus = ViewBindings.find(rootView, R.id.v_conversation_bg_image_selector_image_item_status);
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConversationBgImageSelectorImageBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. A true attachToParent adds the row afterwards and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_conversation_bg_image_selector_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ItemConversationBgImageSelectorImageBinding(root);
  }
}
