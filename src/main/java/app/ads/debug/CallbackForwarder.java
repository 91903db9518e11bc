/*
 * Adapts one object to many unrelated listener interfaces. Each callback casts target to the type
 * it expects and hands the call on, mostly to a static handler on that type. Kind matters only
 * where two targets share a callback: onRefresh, onItemMoved and onPreferenceClick choose their
 * target type by it, and the other callbacks ignore it. Each target must be paired with the
 * interface it is registered for, or the cast throws ClassCastException when the callback runs.
 * The native ad callback does the most work, building and showing an AdMob native ad view in the
 * debug activity.
 */
package app.ads.debug;

import app.ads.RefreshController;
import app.ads.VariantPopupInit;

import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.Preference;

import com.velvotra.director.AdsDebugActivity;
import com.applovin.impl.tl_2;
import com.facebook.login.LoginClient;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.smaato.sdk.core.network.ConnectionStatusWatcher;
import com.smaato.sdk.core.network.NetworkStateMonitor;
import com.unity3d.services.core.webview.bridge.WebViewBridgeInterface;

import java.util.concurrent.Callable;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.activity.BlockActivity;
import xyz.fenvaria.messenger.dialog.PrivateSelectDialog;
import xyz.fenvaria.messenger.feature.contact.ContactActivity;
import xyz.fenvaria.messenger.fragment.PrivateContactListFragment;
import xyz.fenvaria.messenger.fragment.conversation.ConversationRecyclerViewManager;
import xyz.fenvaria.messenger.fragment.message.load.ViewInitializerNonDeferred;
import xyz.fenvaria.messenger.fragment.settings.AboutFragment;
import xyz.fenvaria.messenger.fragment.settings.HelpAndFeedbackFragment;
import xyz.fenvaria.messenger.model.PattenModel;
import chathistory.ChatFragment;

/**
 * Bridge class to forward original callback to inner objects
 */
public final class CallbackForwarder implements
    NativeAd.OnNativeAdLoadedListener,
    delegates.RetryPolicy.Listener,
    func.Mapper,
    LoginClient.c,
    Continuation,
    ConnectionStatusWatcher.Callback,
    listadapter.ItemAdapter.OnItemClickListener,
    webmessage.WebMessaging.MessageListener,
    PrivateSelectDialog.OnPatternChangedListener,
    ActivityResultCallback,
    swipe.ItemMoveListener,
    Toolbar.OnMenuItemClickListener,
    Preference.OnPreferenceClickListener {
    /**
     * Selects which target type and call a shared callback method forwards to
     */
    public final int kind;

    /**
     * The target instance to forward the callback to
     */
    public final Object target;

    /**
     * Nothing is checked here. target and kind are read only when a callback runs.
     */
    public CallbackForwarder(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onItemClick(View clickedView, int position) {
        // The fragment's items and listener are read at click time and passed on as they are then.
        ChatFragment fragment = (ChatFragment) target;
        handlers.ItemClickHandler.handle(fragment.getContext(), clickedView, position, fragment.items, fragment.listener);
    }

    @Override
    public void onRefresh() {
        // Kind 1 refreshes a RefreshController listener's owner with no argument. Any other kind
        // treats target as a VariantPopupInit listener and calls refresh(false).
        switch (kind) {
            case 1:
                ((RefreshController.Listener) target).owner.refresh();
                break;
            default:
                ((VariantPopupInit.Listener) target).owner.refresh(false);
                break;
        }
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // The activity must contain native_ad_container, and the inflated layout must have every
        // asset id used below. Otherwise a lookup returns null and a later call fails.
        final AdsDebugActivity activity = (AdsDebugActivity) target;
        AdsDebugActivity.logger.info("==> onAdLoaded");
        // The ad kept in adMobNativeAd from an earlier load is destroyed before being replaced, so only one
        // native ad stays alive.
        if (activity.adMobNativeAd != null) {
            activity.adMobNativeAd.destroy();
        }
        activity.adMobNativeAd = nativeAd;
        ViewGroup container = activity.findViewById(R.id.native_ad_container);
        // Clearing the container first makes the new ad view replace a placeholder or an earlier
        // ad instead of stacking below it.
        container.removeAllViews();
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater()
            .inflate(R.layout.admob_native_ad_unified, container, false);
        // The asset views are registered with the NativeAdView first, so the getters used below
        // return these same views.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        // A missing text asset, price, store, rating or call to action is made INVISIBLE and keeps
        // its space. A missing icon becomes GONE and frees its space.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // The ad is bound to the view only after every asset view has been filled or hidden.
        adView.setNativeAd(nativeAd);
        // Video callbacks are attached only when media content exists and has video. They only log
        // events.
        if (nativeAd.getMediaContent() != null && nativeAd.getMediaContent().hasVideoContent()) {
            nativeAd.getMediaContent().getVideoController()
                .setVideoLifecycleCallbacks(new VideoEventLogger(activity));
        }
        // The filled view is added first, and the container is made VISIBLE after that.
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public Object apply(Object o) {
        // Passes target and the argument to the static L method on target's own class. Both casts
        // must hold.
        return com.applovin.impl.sdk.ad.b.L((com.applovin.impl.sdk.ad.b) target,
            (tl_2) o);
    }

    @Override
    public void onActivityResult(Object o) {
        // Passes the contact activity and the ActivityResult delivered by the launcher to the
        // activity's static handler.
        ContactActivity.handleAddContactResult((ContactActivity) target, (ActivityResult) o);
    }

    @Override
    public void onItemMoved(swipe.SwipeItem fromPosition, swipe.SwipeItem toPosition, int header) {
        switch (kind) {
            // Kind 11 sends the move to the private contact list. Any other kind sends it to the
            // conversation list manager.
            case 11:
                PrivateContactListFragment.handleItemMoved((PrivateContactListFragment) this.target,
                    fromPosition, toPosition, header);
                break;
            default:
                ConversationRecyclerViewManager.handleItemMoved((ConversationRecyclerViewManager) target,
                    fromPosition, toPosition, header);
                break;
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (kind) {
            // Kind 14 goes to the about screen's handler. Any other kind treats target as the help
            // screen and uses its battery optimization handler.
            case 14:
                return AboutFragment.handlePreferenceClick((AboutFragment) target, preference);
            default:
                return HelpAndFeedbackFragment.handleBatteryOptimizationClick(
                    (HelpAndFeedbackFragment) target, preference);
        }
    }

    @Override
    public void onConnectionStateChanged() {
        // The callback has no arguments, so only the monitor is passed to its static c method.
        NetworkStateMonitor.c((NetworkStateMonitor) target);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // The handler's boolean result becomes the value this menu click listener returns.
        return ViewInitializerNonDeferred.handleMenuItemClick((ViewInitializerNonDeferred) target,
            menuItem);
    }

    @Override
    public void onPatternClick(PattenModel patternModel) {
        BlockActivity.onAddBlacklistModelSelected((BlockActivity) target, patternModel);
    }

    /**
     * All message arguments go to the bridge's onHandleInvocation unchanged.
     */
    @Override
    public void onPostMessage(WebView view, webmessage.WebMessage message, Uri sourceOrigin,
                              boolean isMainFrame, webmessage.ReplyProxy replyProxy) {
        ((WebViewBridgeInterface) target).onHandleInvocation(view, message, sourceOrigin,
            isMainFrame, replyProxy);
    }

    @Override
    public Object then(Task task) {
        // target must be a Callable. It is passed with the finished task to CrashlyticsWorker.c,
        // and whatever that returns becomes the continuation's result.
        return CrashlyticsWorker.c((Callable) target, task);
    }

}
