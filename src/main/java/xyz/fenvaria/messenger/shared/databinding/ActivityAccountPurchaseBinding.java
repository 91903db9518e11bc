/*
 * Wraps the activity_account_purchase layout, a single FrameLayout, in a ViewBinding whose
 * background field is the root itself. Both inflate overloads end in bind; the one-argument form
 * inflates with no parent and never attaches.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import xyz.fenvaria.messenger.shared.R;

public final class ActivityAccountPurchaseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @Nullable
  public final FrameLayout background;

  private ActivityAccountPurchaseBinding(@NonNull FrameLayout rootView,
      @Nullable FrameLayout background) {
    this.rootView = rootView;
    this.background = background;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_account_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountPurchaseBinding bind(@NonNull View rootView) {
    // This guard fails fast with a NullPointerException whose message is rootView, before either
    // cast runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens, so a root that is not a FrameLayout throws a ClassCastException
    // here.
    FrameLayout background = (FrameLayout) rootView;

    return new ActivityAccountPurchaseBinding((FrameLayout) rootView, background);
  }
}
