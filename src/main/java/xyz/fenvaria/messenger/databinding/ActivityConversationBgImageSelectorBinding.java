/*
 * Binds the conversation background image selector screen: a back button and a RecyclerView, both
 * fetched through ViewBindings.find in the constructor.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import xyz.fenvaria.messenger.R;

/** Views of activity_conversation_bg_image_selector. */
public final class ActivityConversationBgImageSelectorBinding implements ViewBinding {
  /**
   * Held as a plain View, so unlike most bindings here no cast is made and the layout's root may
   * be of any type.
   */
  private final View rootView;
  public final ImageView ivConversationBgImageSelectorBack;
  public final RecyclerView rvConversationBgImageSelector;

  private ActivityConversationBgImageSelectorBinding(View rootView) {
    this.rootView = rootView;
    ivConversationBgImageSelectorBack = ViewBindings.find(rootView, R.id.iv_conversation_bg_image_selector_back);
    rvConversationBgImageSelector = ViewBindings.find(rootView, R.id.rv_conversation_bg_image_selector);
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConversationBgImageSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the caller decides where the root goes.
    return new ActivityConversationBgImageSelectorBinding(inflater.inflate(R.layout.activity_conversation_bg_image_selector, null, false));
  }
}
