/*
 * Routes callbacks from many libraries and screens to their handlers through one class. Each
 * instance holds a target object and an int kind. Every interface method casts target to the type
 * it needs and forwards to a method on it or a static helper. The few methods that switch on kind
 * use it to choose between two target types, so a mismatched kind and target pairing fails with a
 * ClassCastException when the callback fires. The one method with real logic, onPurchasesUpdated,
 * matches Play Billing results to pending pay callbacks, verifies signatures, reports revenue and
 * posts each outcome to the UI thread.
 */
package app.ads.adapters;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.preference.Preference;

import com.velvotra.core.AdsConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.ads.mediation.unity.UnityMediationAdapter;
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.smaato.sdk.core.appconfigcheck.AppConfigChecker;
import com.smaato.sdk.core.util.fi.Predicate;
import com.welvelix.chatai.ui.activity.ChatAndMessageActivity;
import com.welvelix.feedback.ui.activity.FeedbackActivity;
import com.unity3d.ads.IUnityAdsTokenListener;
import com.unity3d.services.core.webview.bridge.WebViewBridgeInterface;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import analytics.Analytics;
import billing.IabController;
import billing.NoPurchaseTask;
import billing.PurchaseFailedTask;
import billing.SignatureVerifier;
import callbacks.StaticCallbacks;
import chat.ChatAdapter;
import historyitems.HistoryItem;
import chathistory.ChatFragment;
import common.UiThread;
import logging.Logger3;
import delegates.RetryPolicy;
import base.DialogHelper;
import guard.SyncGuard;
import historyadapter.HistoryAdapter;
import license.LicenseConfig;
import network.NetworkUtils;
import app.license.billing.ProductInfo;
import results.PurchaseSuccessTask;
import revenue.IapRevenueData;
import revenue.RevenueTracker;
import store.EventStore;
import swipe.ItemMoveListener;
import swipe.ItemSelectListener;
import swipe.SelectedItem;
import swipe.SwipeItem;
import tasks.PurchaseRunnable;
import transport.TransportContext;
import upload.Uploader;
import webmessage.ReplyProxy;
import webmessage.WebMessage;
import webmessage.WebMessaging;
import xyz.fenvaria.messenger.activity.ContactDetailActivity;
import xyz.fenvaria.messenger.fragment.PrivateContactListFragment;
import xyz.fenvaria.messenger.fragment.conversation.ConversationRecyclerViewManager;
import xyz.fenvaria.messenger.fragment.settings.AboutFragment;
import xyz.fenvaria.messenger.fragment.settings.MyAccountFragment;

public final class DispatchingCallback implements RetryPolicy.Callback,
        AdsConfig.ListenerAction,
        IUnityAdsTokenListener,
        SyncGuard.CriticalSection,
        Continuation,
        Predicate,
        HistoryAdapter.OnItemClickListener,
        ChatAdapter.Listener,
        ActivityResultCallback,
        PurchasesUpdatedListener,
        IabController.Listener,
        WebMessaging.MessageListener,
        ContactDetailActivity.SetConversationNameDialog.OnConversationNameChangeListener,
        ItemSelectListener,
        ItemMoveListener,
        Preference.OnPreferenceClickListener,
        app.samples.SampleItemAdapter.SampleItemCallback {

    /**
     * Chooses a branch only in onActivityResult, execute, then and onPreferenceClick. Every other
     * method ignores it.
     */
    public final int kind;
    /**
     * Its type must match what the invoked method casts it to, for example IabController for
     * billing updates and a String scene for dispatch.
     */
    public final Object target;

    public DispatchingCallback(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Pending callbacks live in controller.payCallbacks keyed by product id. This method consumes
     * them, so each registered callback fires at most once.
     */
    @Override
    public void onPurchasesUpdated(
            final BillingResult billingResult,
            final List<Purchase> purchases) {
        IabController controller = (IabController) this.target;
        int responseCode = billingResult.getResponseCode();
        Logger3 log = IabController.LOG;
        log.debug(new StringBuilder("PurchasesUpdatedListener responseCode: ").append(billingResult.getResponseCode())
                .append(", purchase count: ").append(purchases == null ? 0 : purchases.size()).toString());
        // With no pending callbacks, nothing is delivered, not even for successful purchases. The
        // update is only logged.
        if (controller.payCallbacks.isEmpty()) {
            log.debug("IabPayCallbackMap is empty");
        } else if (purchases != null && !purchases.isEmpty()) {
            for (Purchase purchase : purchases) {
                List<String> products = purchase.getProducts();
                if (products.isEmpty()) {
                    IabController.LOG.debug(new StringBuilder("No products of this purchase: ").append(purchase.getPurchaseToken())
                            .toString());
                    continue;
                }
                // Only the first product id of a purchase is used to find its callback. A
                // multi-product purchase is matched by that first id alone.
                String productId = products.get(0);
                IabController.PayCallback callback = controller.payCallbacks.get(productId);
                // The entry is removed before delivery. A second purchase with the same first
                // product in the same list finds null and is skipped.
                controller.payCallbacks.remove(productId);
                if (callback == null) {
                    continue;
                }
                // Response code 0 is Play Billing's OK. Every other code goes to the failure task
                // at the end of the loop.
                if (responseCode == 0) {
                    boolean initialized = LicenseConfig.isInitialized();
                    String ipAddress = null;
                    String publicKey;
                    // Without an initialized LicenseConfig, publicKey stays null. That makes the
                    // check below throw a RuntimeException out of this listener, and the remaining
                    // purchases are not handled.
                    if (!initialized) {
                        publicKey = null;
                    } else {
                        publicKey = LicenseConfig.provider.getPlayBillingBase64ApiPublicKey();
                    }
                    String originalJson = purchase.getOriginalJson();
                    String signature = purchase.getSignature();
                    if (TextUtils.isEmpty(publicKey)) {
                        throw new RuntimeException("Your app's public key is invalid");
                    }
                    boolean verified;
                    // An IOException raised while verifying counts the same as a bad signature.
                    try {
                        verified = SignatureVerifier.verify(publicKey, originalJson, signature);
                    } catch (IOException e) {
                        SignatureVerifier.LOG.error(null, e);
                        verified = false;
                    }
                    if (!verified) {
                        IabController.LOG.error("Got a purchase, but signature is bad. Skipping...", null);
                        // The failure task wrapping the callback is posted to the UI thread, and
                        // the loop continues with the next purchase.
                        androidx.activity.q_2 failedTask = new androidx.activity.q_2(callback, 19);
                        UiThread.handler.post(failedTask);
                        continue;
                    }
                    String token = purchase.getPurchaseToken();
                    StaticCallbacks defaultCallbacks = StaticCallbacks.DEFAULT;
                    // The token is handed to PurchaseRunnable on a new thread that is never
                    // joined. The success task below is posted without waiting for it.
                    new Thread(new PurchaseRunnable(controller, token, defaultCallbacks, 2)).start();
                    // The scene recorded for this product, possibly null, is used only to label
                    // the revenue data.
                    String scene = controller.scenes.get(productId);
                    List<String> productIds = purchase.getProducts();
                    // Revenue is reported only when the purchase lists a product and skuDetails
                    // holds cached info for it. The success callback is posted either way.
                    if (!CollectionUtils.isEmpty(productIds) && !controller.skuDetails.isEmpty()) {
                        String skuId = productIds.get(0);
                        ProductInfo productInfo = controller.skuDetails.get(skuId);
                        if (productInfo != null) {
                            IapRevenueData revenueData = controller.buildRevenueData(skuId, productInfo, scene);
                            // A trial whose getDays() is 7 gives "7d". With no trial period, the
                            // value is null.
                            String trialPeriod = productInfo.trialPeriod != null ? productInfo.trialPeriod.getDays() + "d" : null;
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("currency", revenueData.currency);
                            map.put("value", revenueData.value);
                            map.put("type", "iap");
                            map.put("iap_type", revenueData.iapType);
                            map.put("sku_id", revenueData.skuId);
                            map.put("free_trial", revenueData.freeTrial);
                            map.put("discount_offer", revenueData.discountOffer);
                            try {
                                Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                                interfaces: while (networkInterfaces.hasMoreElements()) {
                                    Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement()
                                            .getInetAddresses();
                                    InetAddress address;
                                    do {
                                        if (!inetAddresses.hasMoreElements()) {
                                            continue interfaces;
                                        }
                                        address = inetAddresses.nextElement();
                                    } while (address.isLoopbackAddress() || !(address instanceof Inet4Address));
                                    ipAddress = address.getHostAddress();
                                    break;
                                }
                            } catch (Exception e) {
                                NetworkUtils.LOG.error(null, e);
                            }
                            map.put("ip_address", ipAddress);
                            // free_trial_period appears only for free-trial purchases. trialPeriod
                            // may still be null if the product has no trial period.
                            if (revenueData.freeTrial) {
                                map.put("free_trial_period", trialPeriod);
                            }
                            // The same map is sent under two event names. Then every registered
                            // tracker receives the structured revenue data.
                            Analytics.getInstance().sendEvent("iap_purchase_estimate", map);
                            Analytics.getInstance().sendEvent("th_revenue_estimate", map);
                            for (RevenueTracker tracker : Analytics.getInstance().trackers) {
                                tracker.trackIapRevenue(revenueData);
                            }
                            Analytics.LOG.debug("trackInAppPurchaseRevenue, iapRevenueData:" + revenueData);
                        }
                    }
                    PurchaseSuccessTask successTask = new PurchaseSuccessTask(callback, purchase, 3);
                    UiThread.handler.post(successTask);
                    continue;
                }
                // Non-OK responses with purchases attached hand the response code to each matched
                // callback.
                PurchaseFailedTask failedTask = new PurchaseFailedTask(callback, responseCode, 0);
                UiThread.handler.post(failedTask);
            }
        } else {
            // A null or empty purchase list reaches every pending callback with the response code,
            // not just one product's callback.
            log.debug("No purchases");
            for (String productId : controller.payCallbacks.keySet()) {
                IabController.PayCallback callback = controller.payCallbacks.get(productId);
                if (callback != null) {
                    NoPurchaseTask noPurchaseTask = new NoPurchaseTask(callback, responseCode);
                    UiThread.handler.post(noPurchaseTask);
                }
            }
            // Clearing after the loop, rather than removing entries inside it, avoids changing the
            // key set while iterating it.
            controller.payCallbacks.clear();
        }
    }

    /**
     * Kind 10 expects a DialogHelper target and a Boolean result. Every other kind expects a
     * FeedbackActivity and an ActivityResult.
     */
    @Override
    public void onActivityResult(final Object object) {
        switch (this.kind) {
            default: {
                FeedbackActivity activity = (FeedbackActivity) this.target;
                ActivityResult result = (ActivityResult) object;
                // -1 is Activity.RESULT_OK. The "authAccount" extra matches
                // AccountManager.KEY_ACCOUNT_NAME, the name of the chosen account, which is copied
                // into the email field.
                if (result.getResultCode() == -1) {
                    Intent data = result.getData();
                    if (data != null) {
                        activity.emailEditText.setText(data.getStringExtra("authAccount"));
                    }
                }
                return;
            }
            case 10: {
                DialogHelper.handleResult(
                        (DialogHelper) this.target,
                        (Boolean) object);
                return;
            }
        }
    }

    @Override
    public void onHistoryItemClick(final View view, final int position) {
        ChatFragment fragment = (ChatFragment) this.target;
        // position indexes the fragment's items list directly, so it must lie within that list's
        // bounds.
        HistoryItem history = fragment.items.get(position);
        ChatAndMessageActivity.start(fragment.getActivity(), history.chatId, "history_activity");
    }

    @Override
    public void dispatch(final AdsManager.AdsListener listener) {
        // The target is the ad scene string, reported with the Rewarded ad type.
        String scene = ((String) this.target);
        listener.onAdEvent(AdType.Rewarded, scene);
    }

    /**
     * Kind 3 expects an EventStore and returns what cleanUp returns. Every other kind expects an
     * Uploader and returns null.
     */
    @Override
    public Object execute() {
        switch (this.kind) {
            default: {
                Uploader uploader = (Uploader) this.target;
                // Every context the store reports is scheduled, each with the same argument 1.
                for (TransportContext context : uploader.store.getContexts()) {
                    uploader.scheduler.schedule(context, 1);
                }
                return null;
            }
            case 3: {
                return ((EventStore) this.target).cleanUp();
            }
        }
    }

    @Override
    public void onDialogDismissed() {
        ((AdmobNativeAd.Loader) this.target).owner.setLoading(false);
    }

    /**
     * Kind 5 forwards to SessionReportingCoordinator. Every other kind parses a Bundle reply into
     * a token string.
     */
    @Override
    public Object then(final Task task) {
        switch (this.kind) {
            default: {
                try {
                    Bundle result = (Bundle) task.getResult(IOException.class);
                    // Parsing order: registration_id first, then unregistered, then error. For
                    // example, {error: "RST"} throws IOException("INSTANCE_ID_RESET"), {error:
                    // "X"} throws IOException("X"), and a null Bundle, or one with none of the
                    // keys, throws SERVICE_NOT_AVAILABLE.
                    if (result == null) {
                        throw new IOException("SERVICE_NOT_AVAILABLE");
                    }
                    String string = result.getString("registration_id");
                    if (string == null) {
                        string = result.getString("unregistered");
                        if (string == null) {
                            String error = result.getString("error");
                            if ("RST".equals(error)) {
                                throw new IOException("INSTANCE_ID_RESET");
                            }
                            if (error != null) {
                                throw new IOException(error);
                            }
                            Log.w("FirebaseMessaging", "Unexpected response: " + result, new Throwable());
                            throw new IOException("SERVICE_NOT_AVAILABLE");
                        }
                    }
                    return string;
                } catch (final Throwable t) {
                    // The checked IOException leaves then() unchanged through rethrow, even though
                    // then() declares no checked exceptions.
                    throw rethrow(t);
                }
            }
            case 5: {
                try {
                    return SessionReportingCoordinator.a(
                            (SessionReportingCoordinator) this.target,
                            task);
                } catch (final Throwable t2) {
                    throw rethrow(t2);
                }
            }
        }
    }

    @Override
    public void onItemMoved(final SwipeItem first, final SwipeItem second, final int position) {
        ConversationRecyclerViewManager.handleSecondaryItemMoved(
                (ConversationRecyclerViewManager) this.target,
                first,
                second,
                position);
    }

    /**
     * The unchecked cast to the inferred T lets any Throwable, checked or not, be thrown without
     * being declared. It never returns normally. The RuntimeException return type only lets
     * callers write "throw rethrow(t)" so the compiler sees the branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T) t;
    }

    @Override
    public void onContactSelected(final SelectedItem contact, final int i) {
        PrivateContactListFragment.handleContactSelected(
                (PrivateContactListFragment) this.target,
                contact,
                i);
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        // Kind 18 expects an AboutFragment. Every other kind expects a MyAccountFragment.
        switch (this.kind) {
            default: {
                return MyAccountFragment.handleOtherPreferenceClick(
                        (MyAccountFragment) this.target,
                        preference);
            }
            case 18: {
                return AboutFragment.handlePreferenceClick(
                        (AboutFragment) this.target,
                        preference);
            }
        }
    }

    @Override
    public void onChangeConversationName(final String name) {
        ContactDetailActivity.handleConversationNameChange(
                (ContactDetailActivity) this.target,
                name);
    }

    @Override
    public void onPostMessage(
            final WebView webView,
            final WebMessage message,
            final Uri uri,
            final boolean isMainFrame,
            final ReplyProxy replyProxy) {
        ((WebViewBridgeInterface) this.target).onHandleCallback(
                webView,
                message,
                uri,
                isMainFrame,
                replyProxy);
    }

    @Override
    public void onUnityAdsTokenReady(final String token) {
        UnityMediationAdapter.a(
                (SignalCallbacks) this.target,
                token);
    }

    @Override
    public boolean test(final Object o) {
        // The argument must be a Class and the target an AppConfigChecker, or the casts throw.
        return AppConfigChecker.b(
                (AppConfigChecker) this.target,
                (Class) o);
    }
}
