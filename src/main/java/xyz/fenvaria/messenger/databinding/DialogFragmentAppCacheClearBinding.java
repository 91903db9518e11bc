package xyz.fenvaria.messenger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Views of the app-cache clearing dialog; its content is not part of this build. */
public final class DialogFragmentAppCacheClearBinding implements ViewBinding {
  private final View rootView;

  public DialogFragmentAppCacheClearBinding(View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }
}
