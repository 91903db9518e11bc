package xyz.fenvaria.messenger.databinding;

import android.view.View;

/** The view lookup of the hand-written bindings: a missing required view fails at once. */
public final class ViewBindings {
  private ViewBindings() {
  }

  public static <T extends View> T find(View rootView, int id) {
    T view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
