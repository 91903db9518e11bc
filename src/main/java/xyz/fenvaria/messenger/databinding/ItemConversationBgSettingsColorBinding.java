/*
 * Binds one colour swatch of the background settings list: a colour view and a status view. Both
 * are fetched with ViewBindings.find, which throws naming the id when one is missing.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import xyz.fenvaria.messenger.R;

/** Views of item_conversation_bg_settings_color. */
public final class ItemConversationBgSettingsColorBinding implements ViewBinding {
  private final View rootView;
  public final View vConversationBgSettingsItemColor;
  public final View vConversationBgSettingsColorItemStatus;

  /**
   * The colour view is looked up first, so if both are absent the error names
   * v_conversation_bg_settings_item_color.
   */
  private ItemConversationBgSettingsColorBinding(View rootView) {
    this.rootView = rootView;
    vConversationBgSettingsItemColor = ViewBindings.find(rootView, R.id.v_conversation_bg_settings_item_color);
    vConversationBgSettingsColorItemStatus = ViewBindings.find(rootView, R.id.v_conversation_bg_settings_color_item_status);
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConversationBgSettingsColorBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the parent only provides layout params. Attachment is done below on
    // request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_conversation_bg_settings_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ItemConversationBgSettingsColorBinding(root);
  }
}
