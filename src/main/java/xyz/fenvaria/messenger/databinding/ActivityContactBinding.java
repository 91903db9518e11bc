/*
 * Binds the contact screen: a back and an add button, a search bar with its input and clear
 * button, a RecyclerView, and a placeholder image and text. inflate creates the tree, and bind
 * finds every required child and refuses to build the binding unless all ten are present. The
 * private constructor only stores what bind passes it. Since bind is public, an already inflated
 * view can be wrapped the same way.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import xyz.fenvaria.messenger.R;

/**
 * Views of activity_contact.
 */
public final class ActivityContactBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView ivContactBack;
  public final ImageView ivContactAdd;
  public final LinearLayout llContactSearch;
  public final LinearLayout llContactSearchInput;
  public final EditText etContactSearch;
  public final ImageView ivContactSearchClear;
  public final RecyclerView rvContact;
  public final LinearLayout llContactSearchPlaceholder;
  public final ImageView ivContactPlaceholder;
  public final TextView tvContactPlaceholder;

  /**
   * Receives views that bind has already found to be non-null, so no field of a built binding is
   * null.
   */
  private ActivityContactBinding(LinearLayout rootView, ImageView ivContactBack, ImageView ivContactAdd, LinearLayout llContactSearch, LinearLayout llContactSearchInput, EditText etContactSearch, ImageView ivContactSearchClear, RecyclerView rvContact, LinearLayout llContactSearchPlaceholder, ImageView ivContactPlaceholder, TextView tvContactPlaceholder) {
    this.rootView = rootView;
    this.ivContactBack = ivContactBack;
    this.ivContactAdd = ivContactAdd;
    this.llContactSearch = llContactSearch;
    this.llContactSearchInput = llContactSearchInput;
    this.etContactSearch = etContactSearch;
    this.ivContactSearchClear = ivContactSearchClear;
    this.rvContact = rvContact;
    this.llContactSearchPlaceholder = llContactSearchPlaceholder;
    this.ivContactPlaceholder = ivContactPlaceholder;
    this.tvContactPlaceholder = tvContactPlaceholder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns the layout root itself. The parent, if any, only provides
    // layout parameters before the optional addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactBinding bind(@NonNull View rootView) {
    // id is written before each lookup so that, on a break, it still names the view that was not
    // found.
    int id;
    // The labeled block lets any failed lookup jump straight past the constructor call to the
    // error path. The local variable later named missingId does not clash with the label, as Java
    // keeps labels and variables apart. Lookups run in field order, so only the first absent view
    // is reported: if iv_contact_back is found but iv_contact_add is not, id holds
    // R.id.iv_contact_add when the block is left.
    missingId: {
      id = R.id.iv_contact_back;
      ImageView ivContactBack = rootView.findViewById(id);
      if (ivContactBack == null) {
        break missingId;
      }

      id = R.id.iv_contact_add;
      ImageView ivContactAdd = rootView.findViewById(id);
      if (ivContactAdd == null) {
        break missingId;
      }

      id = R.id.ll_contact_search;
      LinearLayout llContactSearch = rootView.findViewById(id);
      if (llContactSearch == null) {
        break missingId;
      }

      id = R.id.ll_contact_search_input;
      LinearLayout llContactSearchInput = rootView.findViewById(id);
      if (llContactSearchInput == null) {
        break missingId;
      }

      id = R.id.et_contact_search;
      EditText etContactSearch = rootView.findViewById(id);
      if (etContactSearch == null) {
        break missingId;
      }

      id = R.id.iv_contact_search_clear;
      ImageView ivContactSearchClear = rootView.findViewById(id);
      if (ivContactSearchClear == null) {
        break missingId;
      }

      id = R.id.rv_contact;
      RecyclerView rvContact = rootView.findViewById(id);
      if (rvContact == null) {
        break missingId;
      }

      id = R.id.ll_contact_search_placeholder;
      LinearLayout llContactSearchPlaceholder = rootView.findViewById(id);
      if (llContactSearchPlaceholder == null) {
        break missingId;
      }

      id = R.id.iv_contact_placeholder;
      ImageView ivContactPlaceholder = rootView.findViewById(id);
      if (ivContactPlaceholder == null) {
        break missingId;
      }

      id = R.id.tv_contact_placeholder;
      TextView tvContactPlaceholder = rootView.findViewById(id);
      if (tvContactPlaceholder == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast still throws ClassCastException if
      // the root is not a LinearLayout.
      return new ActivityContactBinding((LinearLayout) rootView, ivContactBack, ivContactAdd, llContactSearch, llContactSearchInput, etContactSearch, ivContactSearchClear, rvContact, llContactSearchPlaceholder, ivContactPlaceholder, tvContactPlaceholder);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
