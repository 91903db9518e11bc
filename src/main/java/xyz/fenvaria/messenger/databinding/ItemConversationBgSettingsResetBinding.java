/*
 * Binds the reset entry of the background settings list; the only child the code reaches is a
 * status view. inflate creates the row, and the constructor fetches that view with
 * ViewBindings.find. That call throws a NullPointerException naming the id if the view is absent.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import xyz.fenvaria.messenger.R;

/** Views of item_conversation_bg_settings_reset. */
public final class ItemConversationBgSettingsResetBinding implements ViewBinding {
  private final View rootView;
  public final View vConversationBgSettingsResetItemStatus;

  private ItemConversationBgSettingsResetBinding(View rootView) {
    this.rootView = rootView;
    vConversationBgSettingsResetItemStatus = ViewBindings.find(rootView, R.id.v_conversation_bg_settings_reset_item_status);
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConversationBgSettingsResetBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // A true attachToParent adds the row to parent after inflation, so parent must not be null
    // then.
    View root = inflater.inflate(R.layout.item_conversation_bg_settings_reset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ItemConversationBgSettingsResetBinding(root);
  }
}
