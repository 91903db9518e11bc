/*
 * Forwards callbacks from ads, Firebase, pickers, search, adapters and preferences to the screen
 * or helper held as target. Each method casts target to the type it needs and calls one method on
 * it or a static helper, so the target must match whichever interface the instance is registered
 * as. Only onPreferenceClick reads kind, choosing between two fragments. onActivityResult is the
 * one method that changes state itself, applying a picked conversation background.
 */
package app.ads.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.preference.Preference;

import com.velvotra.core.AdsConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.messaging.FirebaseMessaging;
import com.loper7.date_time_picker.number_picker.NumberPicker;
import com.welvelix.ui.activity.ConversationBackgroundSettingsActivity;

import java.util.List;

import ump.UmpCallback;
import search.SearchBar;
import search.SearchPanel;
import swipe.ItemMoveListener;
import swipe.SwipeItem;
import xyz.fenvaria.messenger.activity.GetStartActivity;
import xyz.fenvaria.messenger.activity.SetSecurityActivity;
import xyz.fenvaria.messenger.adapter.conversation.MultipleFunctionAdapter;
import xyz.fenvaria.messenger.adapter.conversation.PrivateSelectPatternAdapter;
import xyz.fenvaria.messenger.adapter.folderManager.SelectConversationAdapter;
import xyz.fenvaria.messenger.adapter.message.MultiScheduledMessageAdapter;
import xyz.fenvaria.messenger.dialog.PrivateSelectDialog;
import xyz.fenvaria.messenger.fragment.conversation.ConversationListFragment;
import xyz.fenvaria.messenger.fragment.conversation.ConversationRecyclerViewManager;
import xyz.fenvaria.messenger.fragment.folderManager.AddConversationFragment;
import xyz.fenvaria.messenger.fragment.settings.HelpAndFeedbackFragment;
import xyz.fenvaria.messenger.fragment.settings.MyAccountFragment;
import xyz.fenvaria.messenger.model.MultipleFunctionModel;
import xyz.fenvaria.messenger.model.PattenModel;
import xyz.fenvaria.messenger.shared.data.model.ScheduledMessage;
import xyz.fenvaria.messenger.view.ScheduledMessageView;

public final class ForwardingCallback implements AdsConfig.ListenerAction,
        Deferred.DeferredHandler,
        Continuation<Void, Object>,
        FirebaseInstanceIdInternal.NewTokenListener,
        NumberPicker.d_2,
        SearchBar.QueryListener,
        ActivityResultCallback,
        UmpCallback,
        AdsManager.NativeAdLoadListener,
        PrivateSelectPatternAdapter.OnItemClickListener,
        MultipleFunctionAdapter.FunctionItemClickListener,
        ItemMoveListener,
        SelectConversationAdapter.OnSelectConversationListener,
        Preference.OnPreferenceClickListener,
        MultiScheduledMessageAdapter.OnItemClickListener {

    /**
     * Read only by onPreferenceClick. Every other method behaves the same whatever the kind.
     */
    public final int kind;
    /**
     * Each method casts target to a different type, so an instance works only for the interface
     * its target fits.
     */
    public final Object target;

    public ForwardingCallback(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void dispatch(final AdsManager.AdsListener listener) {
        // The target is the ad scene string. This mirrors DispatchingCallback.dispatch and reports
        // a Rewarded event for that scene.
        String scene = ((String) this.target);
        listener.onAdEvent(AdType.Rewarded, scene);
    }

    @Override
    public void onItemMoved(final SwipeItem first, final SwipeItem second, final int position) {
        ConversationRecyclerViewManager.handleItemMoved(
                (ConversationRecyclerViewManager) this.target,
                first,
                second,
                position);
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        // Kind 13 expects a HelpAndFeedbackFragment. Every other kind expects a MyAccountFragment.
        switch (this.kind) {
            default: {
                return MyAccountFragment.handlePreferenceClick(
                        (MyAccountFragment) this.target,
                        preference);
            }
            case 13: {
                return HelpAndFeedbackFragment.handlePreferenceClick(
                        (HelpAndFeedbackFragment) this.target,
                        preference);
            }
        }
    }

    @Override
    public void onActivityResult(final Object object) {
        // Both casts throw a ClassCastException if the target is not this activity or the result
        // not an ActivityResult.
        ConversationBackgroundSettingsActivity activity = (ConversationBackgroundSettingsActivity) this.target;
        ActivityResult result = (ActivityResult) object;
        // A cancelled pick, or a result without an Intent or data Uri, leaves the current
        // background and flags untouched.
        if (Activity.RESULT_OK == result.getResultCode()) {
            Intent intent = result.getData();
            if (intent != null) {
                Uri data = intent.getData();
                if (data != null) {
                    // The same Uri string is loaded twice: once into the preview's background and
                    // once into the settings image below.
                    Glide.with(activity).load(data.toString())
                            .into(activity.getBinding().iConversationBgSettingPreview.ivConversationBackgroundSettingsBg);
                    // The image frame is shown before the preview is
                    // refreshed.
                    activity.getBinding().flConversationBackgroundSettingsImage.setVisibility(View.VISIBLE);
                    activity.refreshPreview();
                    Glide.with(activity).load(data.toString()).into(activity.getBinding().ivConversationBackgroundSettingsImage);
                    // After an image is applied, the default background is deselected,
                    // imageSelected becomes TRUE and the reset button is shown.
                    activity.setDefaultBackgroundSelected(false);
                    activity.imageSelected = Boolean.TRUE;
                    activity.showResetButton();
                }
            }
        }
    }

    @Override
    public void handle(final Provider provider) {
        AnalyticsDeferredProxy.a(
                (AnalyticsDeferredProxy) this.target,
                provider);
    }

    @Override
    public Object then(final Task task) {
        // The target must be a Runnable. Whatever the static helper returns becomes the
        // continuation's result.
        return CrashlyticsWorker.a(
                (Runnable) this.target,
                task);
    }

    @Override
    public void onComplete() {
        GetStartActivity.onUmpComplete(
                (GetStartActivity) this.target);
    }

    @Override
    public void onItemClick(
            final MultipleFunctionModel multipleFunctionModel,
            final int i,
            final View view) {
        ConversationListFragment.onFunctionItemClick(
                (ConversationListFragment) this.target,
                multipleFunctionModel,
                i,
                view);
    }

    @Override
    public void onItemClick(final PattenModel pattenModel) {
        PrivateSelectDialog.onPatternClick(
                (PrivateSelectDialog) this.target,
                pattenModel);
    }

    @Override
    public void onItemClick(final ScheduledMessage scheduledMessage) {
        ScheduledMessageView.onScheduledMessageClick(
                (ScheduledMessageView) this.target,
                scheduledMessage);
    }

    @Override
    public void onNativeAdLoaded() {
        // Called when a native ad finishes loading, so the activity can show it.
        SetSecurityActivity.showAdIfReady(
                (SetSecurityActivity) this.target);
    }

    @Override
    public void onNewToken(final String token) {
        FirebaseMessaging.a(
                (FirebaseMessaging) this.target,
                token);
    }

    @Override
    public boolean onQueryChanged(final String s) {
        // The query string is passed unchanged to the panel's handler, and its boolean result is
        // returned to the search bar.
        return ((SearchPanel) this.target).queryHandler.handleQuery(s);
    }

    @Override
    public void onSelectConversationUpdate(
            final List conversations) {
        // The target is the TextView that shows the selection. The raw list is passed through
        // unchecked.
        AddConversationFragment.updateSelectionText((TextView) this.target, conversations);
    }
}
