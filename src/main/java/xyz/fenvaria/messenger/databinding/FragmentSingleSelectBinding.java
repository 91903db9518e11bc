/*
 * Holds the views of the single-select contact fragment. The constructor looks them up once from
 * the LinearLayout root that inflate creates.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import xyz.fenvaria.messenger.R;

/**
 * Views of fragment_single_select.
 */
public final class FragmentSingleSelectBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView ivSingleSelectContactClose;
  public final LinearLayout rlSingleSelectContactToolbar;
  public final TextView tvSingleSelectContactTitle;
  public final TextView emptyView;
  public final RecyclerView rvSingleContactContainer;
  public final RecyclerView rvSingleRecentContactContainer;
  public final TextView tvSingleRecent;
  public final FrameLayout flDottedLine;

  /**
   * These lookups are unchecked: an id missing from the layout leaves its field null instead of
   * throwing. Callers cannot count on every field being set.
   */
  private FragmentSingleSelectBinding(LinearLayout rootView) {
    this.rootView = rootView;
    ivSingleSelectContactClose = rootView.findViewById(R.id.iv_single_select_contact_close);
    rlSingleSelectContactToolbar = rootView.findViewById(R.id.rl_single_select_contact_toolbar);
    tvSingleSelectContactTitle = rootView.findViewById(R.id.tv_single_select_contact_title);
    emptyView = rootView.findViewById(R.id.empty_view);
    rvSingleContactContainer = rootView.findViewById(R.id.rv_single_contact_container);
    rvSingleRecentContactContainer = rootView.findViewById(R.id.rv_single_recent_contact_container);
    tvSingleRecent = rootView.findViewById(R.id.tv_single_recent);
    flDottedLine = rootView.findViewById(R.id.fl_dotted_line);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSingleSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root's layout_ attributes, and the root is never
    // attached, so the caller must add it to a container. The cast needs the layout's root to be a
    // LinearLayout.
    View root = inflater.inflate(R.layout.fragment_single_select, null, false);
    return new FragmentSingleSelectBinding((LinearLayout) root);
  }
}
