/*
 * Inflates or binds the car Bluetooth detector layout and keeps its root and five child views as
 * fields. Both inflate overloads end in bind, which looks up each child by id in turn and builds
 * the binding only when all five are found; otherwise it throws, naming the first missing id.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import xyz.fenvaria.messenger.shared.R;

/**
 * Views of activity_car_bluetooth_detector.
 */
public final class ActivityCarBluetoothDetectorBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView ivCarBluetoothDetectorClose;
  public final ImageView ivCarBluetoothDetectorPlaceholder;
  public final TextView tvCarBluetoothDetectorName;
  public final TextView tvCarBluetoothDetectorHint;
  public final TextView tvCarBluetoothDetectorAdd;

  /**
   * Private, so every instance comes from bind, which has already checked that none of the views
   * is null.
   */
  private ActivityCarBluetoothDetectorBinding(LinearLayout rootView, ImageView ivCarBluetoothDetectorClose, ImageView ivCarBluetoothDetectorPlaceholder, TextView tvCarBluetoothDetectorName, TextView tvCarBluetoothDetectorHint, TextView tvCarBluetoothDetectorAdd) {
    this.rootView = rootView;
    this.ivCarBluetoothDetectorClose = ivCarBluetoothDetectorClose;
    this.ivCarBluetoothDetectorPlaceholder = ivCarBluetoothDetectorPlaceholder;
    this.tvCarBluetoothDetectorName = tvCarBluetoothDetectorName;
    this.tvCarBluetoothDetectorHint = tvCarBluetoothDetectorHint;
    this.tvCarBluetoothDetectorAdd = tvCarBluetoothDetectorAdd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCarBluetoothDetectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until something
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCarBluetoothDetectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind needs, rather
    // than the parent. The parent still supplies layout params, and attaching is done by hand
    // below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_car_bluetooth_detector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCarBluetoothDetectorBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so after a break it holds the id that failed.
    int id;
    // A labelled block: any break skips the constructor and falls through to the exception below.
    missingId: {
      id = R.id.iv_car_bluetooth_detector_close;
      ImageView ivCarBluetoothDetectorClose = rootView.findViewById(id);
      if (ivCarBluetoothDetectorClose == null) {
        break missingId;
      }

      id = R.id.iv_car_bluetooth_detector_placeholder;
      ImageView ivCarBluetoothDetectorPlaceholder = rootView.findViewById(id);
      if (ivCarBluetoothDetectorPlaceholder == null) {
        break missingId;
      }

      id = R.id.tv_car_bluetooth_detector_name;
      TextView tvCarBluetoothDetectorName = rootView.findViewById(id);
      if (tvCarBluetoothDetectorName == null) {
        break missingId;
      }

      id = R.id.tv_car_bluetooth_detector_hint;
      TextView tvCarBluetoothDetectorHint = rootView.findViewById(id);
      if (tvCarBluetoothDetectorHint == null) {
        break missingId;
      }

      id = R.id.tv_car_bluetooth_detector_add;
      TextView tvCarBluetoothDetectorAdd = rootView.findViewById(id);
      if (tvCarBluetoothDetectorAdd == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other type throws
      // ClassCastException here.
      return new ActivityCarBluetoothDetectorBinding((LinearLayout) rootView, ivCarBluetoothDetectorClose, ivCarBluetoothDetectorPlaceholder, tvCarBluetoothDetectorName, tvCarBluetoothDetectorHint, tvCarBluetoothDetectorAdd);
    }
    // getResourceName gives the full resource name, so the message names the absent view instead
    // of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
