/*
 * Binds the activity_account_trial layout to typed fields: a FrameLayout root that also serves as
 * background, five ImageViews and two LinearLayouts. inflate builds the view tree, attaching it to
 * the parent only on request, and hands it to bind. bind looks up each child by id and either
 * returns a complete binding or throws, naming the first id it could not find.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.util.CommonUtils;

import xyz.fenvaria.messenger.shared.R;

public final class ActivityAccountTrialBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @Nullable
  public final FrameLayout background;

  @Nullable
  public final ImageView iconComputer;

  @Nullable
  public final ImageView iconNotify;

  @Nullable
  public final ImageView iconPhone;

  @Nullable
  public final ImageView iconTablet;

  @Nullable
  public final ImageView iconWatch;

  @Nullable
  public final LinearLayout initialLayout;

  @Nullable
  public final LinearLayout tryIt;

  private ActivityAccountTrialBinding(@NonNull FrameLayout rootView,
      @Nullable FrameLayout background, @Nullable ImageView iconComputer,
      @Nullable ImageView iconNotify, @Nullable ImageView iconPhone, @Nullable ImageView iconTablet,
      @Nullable ImageView iconWatch, @Nullable LinearLayout initialLayout,
      @Nullable LinearLayout tryIt) {
    this.rootView = rootView;
    this.background = background;
    this.iconComputer = iconComputer;
    this.iconNotify = iconNotify;
    this.iconPhone = iconPhone;
    this.iconTablet = iconTablet;
    this.iconWatch = iconWatch;
    this.initialLayout = initialLayout;
    this.tryIt = tryIt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountTrialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountTrialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_account_trial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountTrialBinding bind(@NonNull View rootView) {
    FrameLayout background = (FrameLayout) rootView;
    // id is set before each lookup, so after a break it still holds the id of the missing view.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path below, and the return
    // inside it runs only when all seven views are found. If icon_phone is absent, for example,
    // iconComputer and iconNotify are found, the break fires with id set to R.id.icon_phone, and
    // the exception names that resource.
    missingId: {
      id = R.id.icon_computer;
      ImageView iconComputer = (ImageView) CommonUtils.findViewInChildren(rootView, id);
      if (iconComputer == null) {
        break missingId;
      }

      id = R.id.icon_notify;
      ImageView iconNotify = (ImageView) CommonUtils.findViewInChildren(rootView, id);
      if (iconNotify == null) {
        break missingId;
      }

      id = R.id.icon_phone;
      ImageView iconPhone = (ImageView) CommonUtils.findViewInChildren(rootView, id);
      if (iconPhone == null) {
        break missingId;
      }

      id = R.id.icon_tablet;
      ImageView iconTablet = (ImageView) CommonUtils.findViewInChildren(rootView, id);
      if (iconTablet == null) {
        break missingId;
      }

      id = R.id.icon_watch;
      ImageView iconWatch = (ImageView) CommonUtils.findViewInChildren(rootView, id);
      if (iconWatch == null) {
        break missingId;
      }

      id = R.id.initial_layout;
      LinearLayout initialLayout = (LinearLayout) CommonUtils.findViewInChildren(rootView, id);
      if (initialLayout == null) {
        break missingId;
      }

      id = R.id.try_it;
      LinearLayout tryIt = (LinearLayout) CommonUtils.findViewInChildren(rootView, id);
      if (tryIt == null) {
        break missingId;
      }

      return new ActivityAccountTrialBinding((FrameLayout) rootView, background, iconComputer,
          iconNotify, iconPhone, iconTablet, iconWatch, initialLayout, tryIt);
    }
    // getResourceName turns the numeric id into its resource name for the message. This local
    // String may share the label's name because Java keeps labels and variables in separate
    // namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
