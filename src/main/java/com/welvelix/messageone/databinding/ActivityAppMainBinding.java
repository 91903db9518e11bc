/*
 * Holds typed references to the views of the activity_app_main layout. inflate builds the view
 * tree and hands its root to bind. bind looks up each required view by id in a fixed order, wraps
 * the four included sub-layouts in their own binding classes, and passes everything to the private
 * constructor. A failed lookup leaves the labeled block early and ends in a NullPointerException
 * naming the missing id, so an instance exists only when every looked-up view was found. The root
 * itself must be an ExclusionRectDrawerLayout; it is exposed both through getRoot and as
 * drawerLayout.
 */
package com.welvelix.messageone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import sms.messenger.mms.text.messaging.sns.R;

import app.util.CommonUtils;

import xyz.fenvaria.messenger.shared.databinding.ViewEditBannerPlaceholderBinding;
import xyz.fenvaria.messenger.shared.databinding.ViewRequestFloatingBinding;
import xyz.fenvaria.messenger.shared.databinding.ViewSetDefaultCardBinding;
import xyz.fenvaria.messenger.shared.databinding.ViewSyncDataBinding;
import xyz.fenvaria.messenger.shared.view.ExclusionRectDrawerLayout;
import xyz.fenvaria.messenger.shared.view.WhitableToolbar;

public final class ActivityAppMainBinding {
  /**
   * Same object as drawerLayout, because bind passes the cast root for both; kept private and
   * returned through getRoot.
   */
  private final ExclusionRectDrawerLayout rootView;

  public final FrameLayout adsBottomCardContainer;

  public final AppBarLayout appBarLayout;

  /**
   * Holds the binding of an included sub-layout, not a raw view. viewRequestFloating,
   * viewSetDefaultMessage and viewSyncData are held the same way.
   */
  public final ViewEditBannerPlaceholderBinding bottomBannerProPlaceView;

  public final FragmentContainerView container;

  public final CoordinatorLayout content;

  public final FrameLayout conversationListContainer;

  public final FrameLayout conversationSearchList;

  /**
   * One of two MaterialSearchView fields. This one comes from conversation_search_view and
   * searchView comes from search_view, so keep them apart when wiring.
   */
  public final MaterialSearchView conversationSearchView;

  /**
   * Not found by id: bind casts the root view itself, so this is the rootView object under a
   * public name.
   */
  public final ExclusionRectDrawerLayout drawerLayout;

  public final FloatingActionButton fab;

  /**
   * Four AppCompatImageView fields sit side by side and differ only by id, so each is tied to its
   * own iv_conversation_top_bar_* lookup in bind.
   */
  public final AppCompatImageView ivConversationTopBarMore;

  public final AppCompatImageView ivConversationTopBarNavigation;

  public final AppCompatImageView ivConversationTopBarPro;

  public final AppCompatImageView ivConversationTopBarSearch;

  public final LinearLayout llConversationTopBar;

  public final LinearLayout llConversationTopBarSearch;

  public final FrameLayout messageListContainer;

  /**
   * Typed as plain View, like statusBar and vMessengerBottomDivider. bind does no cast for these
   * three lookups and accepts any view class under their ids.
   */
  public final View navBarDivider;

  public final NavigationView navigationView;

  public final RecyclerView rvMessengerBottomModule;

  public final MaterialSearchView searchView;

  public final FrameLayout snackbarContainer;

  public final View statusBar;

  public final WhitableToolbar toolbar;

  public final View vMessengerBottomDivider;

  public final LinearLayout viewAdBottomRootContainer;

  public final ViewRequestFloatingBinding viewRequestFloating;

  public final ViewSetDefaultCardBinding viewSetDefaultMessage;

  public final ViewSyncDataBinding viewSyncData;

  /**
   * Private, so instances come only from bind (directly or through inflate), after every lookup in
   * it has returned non-null.
   */
  private ActivityAppMainBinding(ExclusionRectDrawerLayout rootView,
      FrameLayout adsBottomCardContainer, AppBarLayout appBarLayout,
      ViewEditBannerPlaceholderBinding bottomBannerProPlaceView,
      FragmentContainerView container, CoordinatorLayout content,
      FrameLayout conversationListContainer,
      FrameLayout conversationSearchList,
      MaterialSearchView conversationSearchView,
      ExclusionRectDrawerLayout drawerLayout, FloatingActionButton fab,
      AppCompatImageView ivConversationTopBarMore,
      AppCompatImageView ivConversationTopBarNavigation,
      AppCompatImageView ivConversationTopBarPro,
      AppCompatImageView ivConversationTopBarSearch,
      LinearLayout llConversationTopBar, LinearLayout llConversationTopBarSearch,
      FrameLayout messageListContainer, View navBarDivider,
      NavigationView navigationView, RecyclerView rvMessengerBottomModule,
      MaterialSearchView searchView, FrameLayout snackbarContainer,
      View statusBar, WhitableToolbar toolbar,
      View vMessengerBottomDivider, LinearLayout viewAdBottomRootContainer,
      ViewRequestFloatingBinding viewRequestFloating,
      ViewSetDefaultCardBinding viewSetDefaultMessage,
      ViewSyncDataBinding viewSyncData) {
    // Plain field copies; no argument is checked here, because bind has already rejected missing
    // views.
    this.rootView = rootView;
    this.adsBottomCardContainer = adsBottomCardContainer;
    this.appBarLayout = appBarLayout;
    this.bottomBannerProPlaceView = bottomBannerProPlaceView;
    this.container = container;
    this.content = content;
    this.conversationListContainer = conversationListContainer;
    this.conversationSearchList = conversationSearchList;
    this.conversationSearchView = conversationSearchView;
    this.drawerLayout = drawerLayout;
    this.fab = fab;
    this.ivConversationTopBarMore = ivConversationTopBarMore;
    this.ivConversationTopBarNavigation = ivConversationTopBarNavigation;
    this.ivConversationTopBarPro = ivConversationTopBarPro;
    this.ivConversationTopBarSearch = ivConversationTopBarSearch;
    this.llConversationTopBar = llConversationTopBar;
    this.llConversationTopBarSearch = llConversationTopBarSearch;
    this.messageListContainer = messageListContainer;
    this.navBarDivider = navBarDivider;
    this.navigationView = navigationView;
    this.rvMessengerBottomModule = rvMessengerBottomModule;
    this.searchView = searchView;
    this.snackbarContainer = snackbarContainer;
    this.statusBar = statusBar;
    this.toolbar = toolbar;
    this.vMessengerBottomDivider = vMessengerBottomDivider;
    this.viewAdBottomRootContainer = viewAdBottomRootContainer;
    this.viewRequestFloating = viewRequestFloating;
    this.viewSetDefaultMessage = viewSetDefaultMessage;
    this.viewSyncData = viewSyncData;
  }

  /**
   * Returns the root given to bind, the same object as drawerLayout.
   */
  public ExclusionRectDrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere.
   */
  public static ActivityAppMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityAppMainBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here; the parent only supplies layout params.
    // Attachment happens below, and with attachToParent true a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_app_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAppMainBinding bind(View rootView) {
    // Holds the id of the lookup in progress, so after a break the code following the block can
    // name exactly which view was missing.
    int id;
    // Labeled block: each failed lookup breaks out and skips the return at its end. Control can
    // only leave the block normally by returning a complete binding.
    missingId: {
      id = R.id.ads_bottom_card_container;
      // A null result counts as missing. A view present under this id but of another class fails
      // the cast with ClassCastException instead of the missing-id error.
      FrameLayout adsBottomCardContainer = (FrameLayout) CommonUtils.findViewInChildren(rootView, id);
      if (adsBottomCardContainer == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = (AppBarLayout) CommonUtils.findViewInChildren(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bottom_banner_pro_place_view;
      // Included layouts are found as plain Views and then passed to their own binding class's
      // bind. The null check here runs before that call.
      View bottomBannerProPlaceViewRoot = CommonUtils.findViewInChildren(rootView, id);
      if (bottomBannerProPlaceViewRoot == null) {
        break missingId;
      }
      ViewEditBannerPlaceholderBinding bottomBannerProPlaceView = ViewEditBannerPlaceholderBinding.bind(bottomBannerProPlaceViewRoot);

      id = R.id.container;
      FragmentContainerView container = (FragmentContainerView) CommonUtils.findViewInChildren(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.content;
      CoordinatorLayout content = (CoordinatorLayout) CommonUtils.findViewInChildren(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.conversation_list_container;
      FrameLayout conversationListContainer = (FrameLayout) CommonUtils.findViewInChildren(rootView, id);
      if (conversationListContainer == null) {
        break missingId;
      }

      id = R.id.conversation_search_list;
      FrameLayout conversationSearchList = (FrameLayout) CommonUtils.findViewInChildren(rootView, id);
      if (conversationSearchList == null) {
        break missingId;
      }

      id = R.id.conversation_search_view;
      MaterialSearchView conversationSearchView = (MaterialSearchView) CommonUtils.findViewInChildren(rootView, id);
      if (conversationSearchView == null) {
        break missingId;
      }

      // No lookup or null check: the root itself is cast. A root of another class throws
      // ClassCastException before the remaining lookups run.
      ExclusionRectDrawerLayout drawerLayout = (ExclusionRectDrawerLayout) rootView;

      id = R.id.fab;
      FloatingActionButton fab = (FloatingActionButton) CommonUtils.findViewInChildren(rootView, id);
      if (fab == null) {
        break missingId;
      }

      // This id comes from xyz.fenvaria.messenger.R, a different R class than the layout's own
      // ids, as do the other top-bar ids and the nav_bar_divider, rv_messenger_bottom_module and
      // status_bar ids. The lookup is otherwise identical.
      id = xyz.fenvaria.messenger.R.id.iv_conversation_top_bar_more;
      AppCompatImageView ivConversationTopBarMore = (AppCompatImageView) CommonUtils.findViewInChildren(rootView, id);
      if (ivConversationTopBarMore == null) {
        break missingId;
      }

      id = xyz.fenvaria.messenger.R.id.iv_conversation_top_bar_navigation;
      AppCompatImageView ivConversationTopBarNavigation = (AppCompatImageView) CommonUtils.findViewInChildren(rootView, id);
      if (ivConversationTopBarNavigation == null) {
        break missingId;
      }

      id = xyz.fenvaria.messenger.R.id.iv_conversation_top_bar_pro;
      AppCompatImageView ivConversationTopBarPro = (AppCompatImageView) CommonUtils.findViewInChildren(rootView, id);
      if (ivConversationTopBarPro == null) {
        break missingId;
      }

      id = xyz.fenvaria.messenger.R.id.iv_conversation_top_bar_search;
      AppCompatImageView ivConversationTopBarSearch = (AppCompatImageView) CommonUtils.findViewInChildren(rootView, id);
      if (ivConversationTopBarSearch == null) {
        break missingId;
      }

      id = xyz.fenvaria.messenger.R.id.ll_conversation_top_bar;
      LinearLayout llConversationTopBar = (LinearLayout) CommonUtils.findViewInChildren(rootView, id);
      if (llConversationTopBar == null) {
        break missingId;
      }

      id = xyz.fenvaria.messenger.R.id.ll_conversation_top_bar_search;
      LinearLayout llConversationTopBarSearch = (LinearLayout) CommonUtils.findViewInChildren(rootView, id);
      if (llConversationTopBarSearch == null) {
        break missingId;
      }

      id = R.id.message_list_container;
      FrameLayout messageListContainer = (FrameLayout) CommonUtils.findViewInChildren(rootView, id);
      if (messageListContainer == null) {
        break missingId;
      }

      id = xyz.fenvaria.messenger.R.id.nav_bar_divider;
      View navBarDivider = CommonUtils.findViewInChildren(rootView, id);
      if (navBarDivider == null) {
        break missingId;
      }

      id = R.id.navigation_view;
      NavigationView navigationView = (NavigationView) CommonUtils.findViewInChildren(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = xyz.fenvaria.messenger.R.id.rv_messenger_bottom_module;
      RecyclerView rvMessengerBottomModule = (RecyclerView) CommonUtils.findViewInChildren(rootView, id);
      if (rvMessengerBottomModule == null) {
        break missingId;
      }

      id = R.id.search_view;
      MaterialSearchView searchView = (MaterialSearchView) CommonUtils.findViewInChildren(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.snackbar_container;
      FrameLayout snackbarContainer = (FrameLayout) CommonUtils.findViewInChildren(rootView, id);
      if (snackbarContainer == null) {
        break missingId;
      }

      id = xyz.fenvaria.messenger.R.id.status_bar;
      View statusBar = CommonUtils.findViewInChildren(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The cast to WhitableToolbar means the layout must declare that class for this id, not a
      // plain Toolbar.
      WhitableToolbar toolbar = (WhitableToolbar) CommonUtils.findViewInChildren(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.v_messenger_bottom_divider;
      View vMessengerBottomDivider = CommonUtils.findViewInChildren(rootView, id);
      if (vMessengerBottomDivider == null) {
        break missingId;
      }

      id = R.id.view_ad_bottom_root_container;
      LinearLayout viewAdBottomRootContainer = (LinearLayout) CommonUtils.findViewInChildren(rootView, id);
      if (viewAdBottomRootContainer == null) {
        break missingId;
      }

      id = R.id.view_request_floating;
      View viewRequestFloatingRoot = CommonUtils.findViewInChildren(rootView, id);
      if (viewRequestFloatingRoot == null) {
        break missingId;
      }
      ViewRequestFloatingBinding viewRequestFloating = ViewRequestFloatingBinding.bind(viewRequestFloatingRoot);

      id = R.id.view_set_default_message;
      View viewSetDefaultMessageRoot = CommonUtils.findViewInChildren(rootView, id);
      if (viewSetDefaultMessageRoot == null) {
        break missingId;
      }
      ViewSetDefaultCardBinding viewSetDefaultMessage = ViewSetDefaultCardBinding.bind(viewSetDefaultMessageRoot);

      id = R.id.view_sync_data;
      // Last lookup: once viewSyncData is bound, every required view has passed its null check and
      // the binding can be built.
      View viewSyncDataRoot = CommonUtils.findViewInChildren(rootView, id);
      if (viewSyncDataRoot == null) {
        break missingId;
      }
      ViewSyncDataBinding viewSyncData = ViewSyncDataBinding.bind(viewSyncDataRoot);

      // Argument order must match the constructor's parameter list exactly. Many neighbours share
      // a type (FrameLayout, AppCompatImageView, LinearLayout, View), so a swap would still
      // compile and bind the wrong views. rootView is cast again here and is also passed as
      // drawerLayout.
      return new ActivityAppMainBinding((ExclusionRectDrawerLayout) rootView, adsBottomCardContainer,
          appBarLayout, bottomBannerProPlaceView, container, content, conversationListContainer,
          conversationSearchList, conversationSearchView, drawerLayout, fab, ivConversationTopBarMore,
          ivConversationTopBarNavigation, ivConversationTopBarPro, ivConversationTopBarSearch,
          llConversationTopBar, llConversationTopBarSearch, messageListContainer, navBarDivider,
          navigationView, rvMessengerBottomModule, searchView, snackbarContainer, statusBar, toolbar,
          vMessengerBottomDivider, viewAdBottomRootContainer, viewRequestFloating,
          viewSetDefaultMessage, viewSyncData);
    }
    // Reached only after a break, with id still holding the failed lookup. getResourceName returns
    // the full package:type/entry form, so a missing fab gives a message ending in ":id/fab".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported. If both app_bar_layout and fab were
    // absent, the message names app_bar_layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
