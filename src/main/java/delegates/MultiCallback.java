/*
 * Bundles many small callbacks into one class: each interface method casts target to the type it
 * needs and either forwards to a static helper or does the work inline. kind selects behaviour
 * only in apply and refreshParent; every other method ignores it, so the creator must pair target
 * with the method that will be called. The inline paths do several jobs: they log purchase
 * acknowledgements, reset event-log database state, copy a loaded native ad into a mapper before
 * reporting success, and bind guide panel images.
 */
package delegates;

import app.ads.RefreshController;
import app.ads.VariantPopupInit;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.w_2;

import com.applovin.impl.tl_2;
import com.google.android.gms.ads.nativead.AdChoicesView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.common.ui.view.dialpad.DialPadView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.dialog.InputNumberDialog;
import xyz.fenvaria.messenger.dialog.PrivateSelectDialog;
import xyz.fenvaria.messenger.feature.carbluetooth.manager.CarBluetoothManagerActivity;
import xyz.fenvaria.messenger.fragment.BlacklistConversationFragment;
import xyz.fenvaria.messenger.fragment.PrivateContactListFragment;
import xyz.fenvaria.messenger.model.PattenModel;

public final class MultiCallback implements com.velvotra.core.AdsConfig.ListenerCallback, events.EventCallback,
        adevents.AdEventListener, NativeAd.OnNativeAdLoadedListener, eventstore.LogEventStore.DatabaseFunction,
        BreadcrumbSource, Continuation, com.blankj.utilcode.util.g_2.a_2, ThinkDialogFragment.Builder.ViewBinder,
        com.android.billingclient.api.AcknowledgePurchaseResponseListener, selection.SelectionHelper.Listener, DialPadView.OnDialPadListener,
        androidx.activity.result.ActivityResultCallback, PrivateSelectDialog.OnPatternChangedListener,
        InputNumberDialog.OnAddPrivateNumberListener {
    /**
     * Held for the object's lifetime and cast anew on each call; a mismatch with the invoked
     * method throws ClassCastException.
     */
    public final Object target;
    public final int kind;

    public MultiCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Target holds the purchase token as a String. Response code 0 is the Billing Library's OK;
     * any other code is logged as an error together with the code and the token.
     */
    @Override
    public void onAcknowledgePurchaseResponse(com.android.billingclient.api.BillingResult billingResult) {
        final String str = (String) target;
        billing.IabController controller = billing.IabController.instance;
        if (billingResult.getResponseCode() == 0) {
            w_2.k("AcknowledgePurchase success, token: ", str, billing.IabController.LOG);
        } else {
            billing.IabController.LOG.error(android.support.v4.media.a_2.d("AcknowledgePurchase failed: ").append(billingResult.getResponseCode()).append(", token: ").append(str).toString(), null);
        }
    }

    @Override
    public Object apply(Object o) {
        // Kinds 4 and 5 forward a tl_2 value, with target typed two different ways. Any other kind
        // treats o as an open database and target as the log event store.
        switch (kind) {
            case 4:
                return com.applovin.impl.sdk.ad.b.C((adevents.AdEventListener) target, (tl_2) o);
            case 5:
                return com.applovin.impl.sdk.ad.b.z((com.applovin.impl.sdk.ad.b) target, (tl_2) o);
            default:
                eventstore.LogEventStore store = (eventstore.LogEventStore) target;
                SQLiteDatabase database = (SQLiteDatabase) o;
                Objects.requireNonNull(store);
                // Deletes every dropped-event row and then stamps last_metrics_upload_ms with the
                // store clock's current time. It returns null because the caller gets no value
                // from this branch.
                database.compileStatement("DELETE FROM log_event_dropped").execute();
                database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime()).execute();
                return null;
        }
    }

    /**
     * Target is the report and the listener is the argument, so one instance can be applied across
     * a whole listener list.
     */
    @Override
    public void onAdInfoReady(com.velvotra.core.AdsManager.AdsListener listener) {
        admodel.AdReport report = (admodel.AdReport) target;
        listener.onIlrdReport(report);
    }

    /**
     * Works like the single-icon panel binder but also sets iv_app_icon from the entry's icon
     * drawable, so the layout must contain all three views.
     */
    @Override
    public void bindPanelView(View view) {
        guide.GuideItem panel = (guide.GuideItem) target;
        ImageView backgroundView = view.findViewById(R.id.iv_background_panel);
        appguide.AppGuides.AppEntry panelView = (appguide.AppGuides.AppEntry) panel;
        backgroundView.setColorFilter(panelView.getPanelColor());
        ImageView iconView = view.findViewById(R.id.iv_app);
        iconView.setImageDrawable(panelView.getAppDrawable());
        ImageView iconBgView = view.findViewById(R.id.iv_app_icon);
        iconBgView.setImageDrawable(panelView.getIconDrawable());
    }

    /**
     * Kind 1 refreshes through a RefreshController listener; every other kind goes through a
     * VariantPopupInit listener (as CallbackForwarder.onRefresh does).
     */
    @Override
    public void refreshParent() {
        switch (kind) {
            case 1:
                ((RefreshController.Listener) target).owner.refresh();
                return;
            default:
                ((VariantPopupInit.Listener) target).owner.refresh(false);
                return;
        }
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // Target must be the mapper; requireNonNull fails fast before any field is copied.
        gam.GamNativeAdMapper mapper = (gam.GamNativeAdMapper) target;
        Objects.requireNonNull(mapper);
        Log.d("$GamNativeAd", "onAdLoaded");
        // Each optional asset is copied only when the loaded ad supplies it; otherwise the mapper
        // keeps whatever it held before.
        String headline = nativeAd.getHeadline();
        if (headline != null) {
            mapper.setHeadline(headline);
        }

        String body = nativeAd.getBody();
        if (body != null) {
            mapper.setBody(body);
        }
        String callToAction = nativeAd.getCallToAction();

        if (callToAction != null) {
            mapper.setCallToAction(callToAction);
        }

        NativeAd.Image icon = nativeAd.getIcon();
        if (icon != null) {
            mapper.setIcon(new gam.GamNativeAdMapper.ImageWrapper(icon, null));
        }

        List<NativeAd.Image> images = nativeAd.getImages();
        // Each image is wrapped into the older formats image type that the mapper's setter takes;
        // an empty list leaves the mapper's images unset.
        if (images.size() > 0) {
            ArrayList<com.google.android.gms.ads.formats.NativeAd.Image> imageList = new ArrayList<>();

            for (NativeAd.Image image : images) {
                imageList.add(new gam.GamNativeAdMapper.ImageWrapper(image, null));
            }
            mapper.setImages(imageList);
        }

        if (nativeAd.getStarRating() != null) {
            mapper.setStarRating(nativeAd.getStarRating());
        }

        if (nativeAd.getStore() != null) {
            mapper.setStore(nativeAd.getStore());
        }

        if (nativeAd.getAdvertiser() != null) {
            mapper.setAdvertiser(nativeAd.getAdvertiser());
        }

        if (nativeAd.getPrice() != null) {
            mapper.setPrice(nativeAd.getPrice());
        }

        // The AdChoices view takes its context from the mapper's ad view, so adView must already
        // be set when the ad loads.
        mapper.adChoicesView = new AdChoicesView(mapper.adView.getContext());
        mapper.setAdChoicesContent(mapper.adChoicesView);
        mapper.setOverrideClickHandling(true);
        mapper.nativeAd = nativeAd;
        // onSuccess runs last so that the mapper it receives is fully populated; its return value
        // is kept as adCallback.
        mapper.adCallback = mapper.loadCallback.onSuccess(mapper);
    }

    @Override
    public void addOnAddPrivate(String s) {
        PrivateContactListFragment.addPrivateNumber((PrivateContactListFragment) target, s);
    }

    /**
     * The activity result arrives cast to a Map, so this instance must be registered with a
     * contract whose result is a map.
     */
    @Override
    public void onActivityResult(Object o) {
        CarBluetoothManagerActivity.onPermissionsResult((CarBluetoothManagerActivity) target, (Map) o);
    }

    @Override
    public void onPatternClick(PattenModel model) {
        BlacklistConversationFragment.handlePatternClick((BlacklistConversationFragment)target, model);
    }

    /**
     * Target must be a Callable, which is passed with the finished task to CrashlyticsWorker.f.
     */
    @Override
    public Object then(Task task) {
        return CrashlyticsWorker.f((Callable)target, task);
    }

    @Override
    public void registerBreadcrumbHandler(BreadcrumbHandler breadcrumbHandler) {
        AnalyticsDeferredProxy.c((AnalyticsDeferredProxy)target, breadcrumbHandler);
    }
}
