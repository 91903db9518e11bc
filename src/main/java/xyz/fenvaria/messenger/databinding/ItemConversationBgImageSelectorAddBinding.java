/*
 * Wraps the add tile of the background image picker. The layout exposes no child views, so the
 * binding holds only the root that inflate makes.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import xyz.fenvaria.messenger.R;

/** Views of item_conversation_bg_image_selector_add. */
public final class ItemConversationBgImageSelectorAddBinding implements ViewBinding {
  private final View rootView;

  private ItemConversationBgImageSelectorAddBinding(View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConversationBgImageSelectorAddBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root is not attached during inflation. When attachToParent is true it is added below, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.item_conversation_bg_image_selector_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ItemConversationBgImageSelectorAddBinding(root);
  }
}
