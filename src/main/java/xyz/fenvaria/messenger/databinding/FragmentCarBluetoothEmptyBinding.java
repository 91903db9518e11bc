/*
 * Binds the car Bluetooth empty layout with its close icon and hint text. inflate builds the tree,
 * and bind requires both views before the private constructor stores them, so a built binding
 * never holds a null field.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import xyz.fenvaria.messenger.R;

/**
 * Views of fragment_car_bluetooth_empty.
 */
public final class FragmentCarBluetoothEmptyBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView ivCarBluetoothEmptyClose;
  public final TextView tvCarBluetoothEmptyResHint;

  private FragmentCarBluetoothEmptyBinding(LinearLayout rootView, ImageView ivCarBluetoothEmptyClose, TextView tvCarBluetoothEmptyResHint) {
    this.rootView = rootView;
    this.ivCarBluetoothEmptyClose = ivCarBluetoothEmptyClose;
    this.tvCarBluetoothEmptyResHint = tvCarBluetoothEmptyResHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCarBluetoothEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_car_bluetooth_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCarBluetoothEmptyBinding bind(@NonNull View rootView) {
    // Set before each lookup so the error path knows which view was missing.
    int id;
    // Lookups run close icon first, then hint. If both are absent, only the close icon is named,
    // because the block is left at the first failure.
    missingId: {
      id = R.id.iv_car_bluetooth_empty_close;
      ImageView ivCarBluetoothEmptyClose = rootView.findViewById(id);
      if (ivCarBluetoothEmptyClose == null) {
        break missingId;
      }

      id = R.id.tv_car_bluetooth_empty_res_hint;
      TextView tvCarBluetoothEmptyResHint = rootView.findViewById(id);
      if (tvCarBluetoothEmptyResHint == null) {
        break missingId;
      }

      return new FragmentCarBluetoothEmptyBinding((LinearLayout) rootView, ivCarBluetoothEmptyClose, tvCarBluetoothEmptyResHint);
    }
    // getResourceName gives the full resource name, so the NullPointerException message points at
    // the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
