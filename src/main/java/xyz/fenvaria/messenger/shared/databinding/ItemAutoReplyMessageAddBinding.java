/*
 * Inflates the auto-reply add item and keeps its root, which may be any View type, and its icon,
 * looked up through ViewBindings.find when the binding is built.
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

/** Views of item_auto_reply_message_add. */
public final class ItemAutoReplyMessageAddBinding implements ViewBinding {
  private final View rootView;
  public final ImageView ivAutoReplyMessageIcon;

  private ItemAutoReplyMessageAddBinding(View rootView) {
    // The root is kept as a plain View, so no cast ties this binding to the type of the layout's
    // root.
    this.rootView = rootView;
    ivAutoReplyMessageIcon = ViewBindings.find(rootView, R.id.iv_auto_reply_message_icon);
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAutoReplyMessageAddBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Detached, so the item's own root is returned; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_auto_reply_message_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ItemAutoReplyMessageAddBinding(root);
  }
}
