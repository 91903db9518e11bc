/*
 * Binds the activity_auto_reply_message layout to typed fields for its back icon, top bar,
 * recycler list and two text views. inflate builds the tree without attaching it, adds it to the
 * parent only when attachToParent is true, and then passes it to bind. bind finds each child by id
 * in a fixed order and either constructs the binding or throws for the first id that has no view.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.util.CommonUtils;

import xyz.fenvaria.messenger.shared.R;

/**
 * Binding for activity_auto_reply_message, whose root is a LinearLayout. All five child views
 * below are required, so none of them is null.
 */
public final class ActivityAutoReplyMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivAutoReplyMessageBack;

  @NonNull
  public final LinearLayout llAutoReplyMessageTopBar;

  @NonNull
  public final RecyclerView rvAutoReplyMessage;

  @NonNull
  public final AppCompatTextView tvAutoReplyMessageEdit;

  @NonNull
  public final AppCompatTextView tvAutoReplyMessageTitle;

  private ActivityAutoReplyMessageBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivAutoReplyMessageBack,
      @NonNull LinearLayout llAutoReplyMessageTopBar, @NonNull RecyclerView rvAutoReplyMessage,
      @NonNull AppCompatTextView tvAutoReplyMessageEdit,
      @NonNull AppCompatTextView tvAutoReplyMessageTitle) {
    this.rootView = rootView;
    this.ivAutoReplyMessageBack = ivAutoReplyMessageBack;
    this.llAutoReplyMessageTopBar = llAutoReplyMessageTopBar;
    this.rvAutoReplyMessage = rvAutoReplyMessage;
    this.tvAutoReplyMessageEdit = tvAutoReplyMessageEdit;
    this.tvAutoReplyMessageTitle = tvAutoReplyMessageTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAutoReplyMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAutoReplyMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use the parent for layout
    // parameters while still returning the layout's own root, and the addView below does the
    // attaching when requested.
    View root = inflater.inflate(R.layout.activity_auto_reply_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAutoReplyMessageBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so when a break leaves the block it still holds the id of
    // the view that was not found.
    int id;
    // Lookups run in the order back icon, top bar, list, edit text, title, and the first null
    // result breaks to the error path. If tv_auto_reply_message_edit is absent, for example, the
    // first three views are found, id becomes that resource, the thrown message names it, and the
    // title is never searched.
    missingId: {
      id = R.id.iv_auto_reply_message_back;
      AppCompatImageView ivAutoReplyMessageBack =
          (AppCompatImageView) CommonUtils.findViewInChildren(rootView, id);
      if (ivAutoReplyMessageBack == null) {
        break missingId;
      }

      id = R.id.ll_auto_reply_message_top_bar;
      LinearLayout llAutoReplyMessageTopBar =
          (LinearLayout) CommonUtils.findViewInChildren(rootView, id);
      if (llAutoReplyMessageTopBar == null) {
        break missingId;
      }

      id = R.id.rv_auto_reply_message;
      RecyclerView rvAutoReplyMessage = (RecyclerView) CommonUtils.findViewInChildren(rootView, id);
      if (rvAutoReplyMessage == null) {
        break missingId;
      }

      id = R.id.tv_auto_reply_message_edit;
      AppCompatTextView tvAutoReplyMessageEdit =
          (AppCompatTextView) CommonUtils.findViewInChildren(rootView, id);
      if (tvAutoReplyMessageEdit == null) {
        break missingId;
      }

      id = R.id.tv_auto_reply_message_title;
      AppCompatTextView tvAutoReplyMessageTitle =
          (AppCompatTextView) CommonUtils.findViewInChildren(rootView, id);
      if (tvAutoReplyMessageTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after every child is found, so a root of
      // another type fails with a ClassCastException rather than the missing-view message.
      return new ActivityAutoReplyMessageBinding((LinearLayout) rootView, ivAutoReplyMessageBack,
          llAutoReplyMessageTopBar, rvAutoReplyMessage, tvAutoReplyMessageEdit,
          tvAutoReplyMessageTitle);
    }
    // The resource name of the missing id is appended to the message, so the exception reports
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
