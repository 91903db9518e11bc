/*
 * Wraps the activity_account_pick_subscription layout, whose root is a FrameLayout, in a
 * ViewBinding. inflate creates the view tree and passes it to bind, and bind only casts the root,
 * so the binding holds no child views.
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

public final class ActivityAccountPickSubscriptionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @Nullable
  public final FrameLayout background;

  private ActivityAccountPickSubscriptionBinding(@NonNull FrameLayout rootView,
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
  public static ActivityAccountPickSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountPickSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root rather than the parent;
    // the parent still supplies layout parameters, and attaching is left to addView below.
    View root = inflater.inflate(R.layout.activity_account_pick_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountPickSubscriptionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // background is the root cast a second time, so both fields point at one view.
    FrameLayout background = (FrameLayout) rootView;

    return new ActivityAccountPickSubscriptionBinding((FrameLayout) rootView, background);
  }
}
