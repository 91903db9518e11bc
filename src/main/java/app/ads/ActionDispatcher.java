/*
 * Adapts one target object to many callback interfaces. Each instance holds a target and a type
 * code, and whichever interface method the caller invokes casts the target to the type that method
 * expects and forwards the call, usually to a static handler that takes the target. Only apply and
 * test read the type code, to choose between two handlers. Because every method casts, an instance
 * must only be used through the interface that matches its target; any other call throws
 * ClassCastException. onViewClicked is the one method with its own logic: it routes taps in a chat
 * message list to a dialog, a copy/share popup, upgrade, rewarded ads or a sample screen.
 */
package app.ads;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.preference.Preference;

import com.velvotra.core.AdsConfig;
import com.velvotra.core.AdsManager;
import com.applovin.impl.cy;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.applovin.impl.tl_2;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.smaato.sdk.banner.csm.SMABannerNetworkEvent;
import com.smaato.sdk.banner.model.csm.BannerCsmAdLoader;
import com.smaato.sdk.core.util.fi.Predicate;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.buildlight.VastResult;
import com.smaato.sdk.video.vast.model.Tracking;
import com.smaato.sdk.video.vast.tracking.VastEventTracker;
import com.welvelix.chatai.sample.ui.SampleActivity;
import com.welvelix.chatai.ui.activity.ChatAndMessageActivity;
import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.license.ui.activity.DemoLicenseUpgradeActivity;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.EventListener;

import app.autoreply.AutoReplyModeAdapter;
import app.autoreply.MainBottomModuleAdapter;
import admodel.AdReport;
import delegates.NativeAdViewConfig;
import analytics.Analytics;
import chat.RetrySendCallback;
import dialog.AlertDialogFragment;
import jobs.TaskRunner;
import mediation.RewardedAdAdapter;
import nativead.NativeAdCallback;
import nativead.NativeAdViewHolder;
import popup.PopupTouchInterceptor;
import popup.ShareCopyClickListener;
import contract.LicensePresenter;
import reward.CardRewardController;
import usage.UsageCounter;
import app.util.CommonUtils;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.activity.main.MainRequestController;
import xyz.fenvaria.messenger.dialog.InputNumberDialog;
import xyz.fenvaria.messenger.dialog.PrivateSelectDialog;
import xyz.fenvaria.messenger.fragment.BlockKeywordFragment;
import xyz.fenvaria.messenger.fragment.PrivateContactListFragment;
import xyz.fenvaria.messenger.fragment.settings.HelpAndFeedbackFragment;
import xyz.fenvaria.messenger.model.PattenModel;

public final class ActionDispatcher implements func.Mapper, OnUserEarnedRewardListener, guard.SyncGuard.CriticalSection, NonNullConsumer, AnalyticsEventLogger, Continuation, Predicate, ui.MessageAdapter.Listener, ui.MessageHolder.Listener, TitleBar.ButtonClickListener, MainBottomModuleAdapter.BottomModuleListener, AutoReplyModeAdapter.ModeSelectionListener, AdsManager.NativeAdLoadListener, AdsConfig.ListenerCallback, EventListener.Factory, nativead.NativeAdDialog.Listener, InputNumberDialog.OnAddPrivateNumberListener, PrivateSelectDialog.OnPatternChangedListener, Preference.OnPreferenceClickListener {

    /**
     * Selects the handler in apply (1) and test (7); every other method ignores it.
     */
    public final int type;
    /**
     * Object every callback is routed to; its runtime class must match the cast done by whichever
     * interface method is called.
     */
    public final Object target;

    public ActionDispatcher(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Returns the fragment handler's result as the click-handled flag, so that handler decides
        // whether the preference click is consumed.
        return HelpAndFeedbackFragment.handleEmailClick((HelpAndFeedbackFragment) this.target, preference);
    }

    @Override
    public void requestRefresh() {
        MainRequestController.runRateEmailCallback((MainRequestController) this.target);
    }

    @Override
    public EventListener create(Call call) {
        // Returns the same target listener for every call, so all calls share one EventListener
        // instance.
        return (EventListener) this.target;
    }

    @Override
    public void onAdInfoReady(AdsManager.AdsListener adsListener) {
        // Delivers the stored AdReport to the listener passed in by the caller; the same report
        // object goes to every listener this is invoked with.
        adsListener.onIlrdReport((AdReport) this.target);
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        MediationRewardedAdCallback mediationRewardedAdCallback = ((RewardedAdAdapter) this.target).rewardedAdCallback;
        // The adapter's mediation callback may not be set yet; in that case the reward is dropped
        // rather than forwarded.
        if (mediationRewardedAdCallback != null) {
            mediationRewardedAdCallback.onUserEarnedReward(rewardItem);
        }
    }

    /**
     * Puts each VAST result on the target queue with add, which throws IllegalStateException
     * instead of waiting when a bounded queue is full; an argument that is not a VastResult fails
     * the cast.
     */
    @Override
    public void accept(Object obj) {
        ((BlockingQueue) this.target).add((VastResult) obj);
    }

    @Override
    public void addOnAddPrivate(String str) {
        BlockKeywordFragment.onPhraseEntered((BlockKeywordFragment) this.target, str);
    }

    @Override
    public Object apply(Object obj) {
        // Type 1 casts the target to com.applovin.impl.sdk.ad.b and calls its G; every other type
        // treats the target as an AppLovinNativeAdImpl. Both pass the argument cast to tl_2 and
        // return the helper's result unchanged.
        switch (this.type) {
            case 1:
                return com.applovin.impl.sdk.ad.b.G((com.applovin.impl.sdk.ad.b) this.target, (tl_2) obj);
            default:
                return AppLovinNativeAdImpl.c((AppLovinNativeAdImpl) this.target, (tl_2) obj);
        }
    }

    @Override
    public void logEvent(String str, Bundle bundle) {
        AnalyticsDeferredProxy.b((AnalyticsDeferredProxy) this.target, str, bundle);
    }

    @Override
    public void onNativeAdLoaded() {
        NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) this.target;
        AdsManager.NativeAdPresenter nativeAd = nativeAdViewHolder.nativeAd;
        // Does nothing when the holder has no presenter or the ad has not finished loading, so an
        // early callback leaves the container untouched.
        if (nativeAd != null && nativeAd.isLoaded()) {
            // The container is cleared before showing so repeated load
            // callbacks don't stack ad views.
            nativeAdViewHolder.adContainer.setVisibility(View.VISIBLE);
            nativeAdViewHolder.adContainer.removeAllViews();
            // Binds the ad into native layout 3 using the given view ids for media, icon, title,
            // body, options and call-to-action, under the N_ExitApp scene, with a NativeAdCallback
            // built from the same holder.
            nativeAdViewHolder.nativeAd.show(nativeAdViewHolder.adContainer, new NativeAdViewConfig(R.layout.view_ads_native_3, R.id.v_mediaViewContainer, sms.messenger.mms.text.messaging.sns.R.id.iv_icon, sms.messenger.mms.text.messaging.sns.R.id.tv_title, sms.messenger.mms.text.messaging.sns.R.id.tv_body, sms.messenger.mms.text.messaging.sns.R.id.v_options, sms.messenger.mms.text.messaging.sns.R.id.btn_cta, null), "N_ExitApp", new NativeAdCallback(nativeAdViewHolder));
        }
    }

    @Override
    public void onPatternClick(PattenModel pattenModel) {
        PrivateContactListFragment.onPatternSelected((PrivateContactListFragment) this.target, pattenModel);
    }

    @Override
    public boolean test(Object obj) {
        // Type 7 treats the target as a String and tests a banner network event through
        // BannerCsmAdLoader; any other type treats it as a VastEventTracker and tests a Tracking
        // entry.
        switch (this.type) {
            case 7:
                return BannerCsmAdLoader.b((String) this.target, (SMABannerNetworkEvent) obj);
            default:
                return VastEventTracker.c((VastEventTracker) this.target, (Tracking) obj);
        }
    }

    @Override
    public Object then(Task task) {
        // Continuation step: passes the stored Callable and the finished task to
        // CrashlyticsWorker.h and returns its result as the next task value.
        return CrashlyticsWorker.h((Callable) this.target, task);
    }

    @Override
    public Object execute() {
        // Critical-section body: runs the target task and returns its result to the caller.
        return ((TaskRunner) this.target).runTask();
    }

    /**
     * Ignores which button and position were clicked; every title-bar button click makes the
     * presenter refresh the license with true.
     */
    @Override
    public void onButtonClick(View view, TitleBar.TitleButton buttonItem, int position) {
        ((LicensePresenter) ((DemoLicenseUpgradeActivity) this.target).getPresenter()).refreshLicense(true);
    }

    /**
     * Routes a tap by the clicked view's id: the attention icon opens a dialog, a message bubble
     * opens a copy/share popup, and the upgrade, reward and sample buttons start their flows; any
     * other id does nothing.
     */
    public void onViewClicked(View view, int position, String message) {
        ChatAndMessageActivity chatAndMessageActivity = (ChatAndMessageActivity) this.target;
        // Fails fast with a NullPointerException if the target is null, before any view work.
        Objects.requireNonNull(chatAndMessageActivity);
        int id = view.getId();
        if (id == R.id.iv_attention) {
            AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
            // The dialog's callback carries the message text and its list position, so it acts on
            // that exact item.
            alertDialogFragment.callback = new RetrySendCallback(chatAndMessageActivity, message, position);
            alertDialogFragment.showSafely(chatAndMessageActivity, "HomeUserNotNetworkDialogFragment");
            return;
        }
        // Defaults to true and is only cleared in the upgrade branch when no free sends remain.
        boolean sendForFree = true;
        if (id == R.id.tv_user_msg || id == R.id.tv_robot_msg) {
            View popupView = LayoutInflater.from(chatAndMessageActivity).inflate(R.layout.view_popupwindow_message, null, false);
            LinearLayout copyLayout = (LinearLayout) popupView.findViewById(R.id.ll_copy);
            LinearLayout shareLayout = (LinearLayout) popupView.findViewById(R.id.ll_share);
            // The final true makes the popup focusable; touches also pass through the shared
            // interceptor set below.
            PopupWindow popupWindow = new PopupWindow(popupView, -2, -2, true);
            popupWindow.setTouchable(true);
            popupWindow.setTouchInterceptor(PopupTouchInterceptor.INSTANCE);
            int[] popupLocation = new int[2];
            int[] anchorLocation = new int[2];
            view.getLocationOnScreen(anchorLocation);
            int height = view.getHeight();
            int screenHeight = view.getContext().getResources().getDisplayMetrics().heightPixels;
            int screenWidth = view.getContext().getResources().getDisplayMetrics().widthPixels;
            // Measured before showing so its width and height are known for placement.
            popupView.measure(0, 0);
            int measuredHeight = popupView.getMeasuredHeight();
            int measuredWidth = popupView.getMeasuredWidth();
            // User messages place the popup near the right edge, 20 px in; robot messages put it
            // at x 0. Example: screen width 1080 and popup width 400 give x = 660.
            int popupX = view.getId() == R.id.tv_user_msg ? screenWidth - measuredWidth - 20 : 0;
            // Show the popup above the message when there is not enough room below it
            boolean showAbove = screenHeight - anchorLocation[1] - height < measuredHeight;
            popupLocation[0] = popupX;
            // Example above: screen height 2000, anchor top 1800, view height 100 and a popup 300
            // tall leave 100 px below, so y = 1800 - 300 + 80 = 1580, and the shared step after
            // the branch makes it 1560.
            if (showAbove) {
                popupLocation[1] = (anchorLocation[1] - measuredHeight) + 80;
            } else {
                // Example below: anchor top 500 and height 100 give 600, minus 20 here and 20 more
                // after the branch, so y = 560.
                popupLocation[1] = anchorLocation[1] + height;
                popupLocation[1] = popupLocation[1] - 20;
            }
            popupLocation[1] = popupLocation[1] - 20;
            view.getLocationOnScreen(new int[2]);
            popupWindow.showAtLocation(view, 8388659, popupLocation[0], popupLocation[1]);
            copyLayout.setOnClickListener(new cy(message, chatAndMessageActivity, popupWindow, 1));
            shareLayout.setOnClickListener(new ShareCopyClickListener(message, chatAndMessageActivity, popupWindow));
            return;
        } else if (id == R.id.rv_tv_btn_upgrade) {
            Analytics analytics = Analytics.getInstance();
            HashMap hashMap = new HashMap();
            // Reports send_for_free as false when the free send count is zero or negative, true
            // otherwise, then starts the upgrade flow.
            if (UsageCounter.getFreeSendCount(chatAndMessageActivity) <= 0) {
                sendForFree = false;
            }
            hashMap.put("send_for_free", sendForFree);
            analytics.sendEvent("CLK_CardUpgrade", hashMap);
            chatAndMessageActivity.startUpgrade();
            return;
        } else if (id == R.id.rv_tv_btn_reward) {
            Analytics analytics = Analytics.getInstance();
            HashMap hashMap = new HashMap();
            hashMap.put("count", 1);
            analytics.sendEvent("CLK_CardWatchADS", hashMap);
            // Throws if the reward controller is missing, before ad readiness is checked.
            Objects.requireNonNull(chatAndMessageActivity.rewardController);
            // When a rewarded ad is ready it is shown through the controller's activity and scene
            // with a fresh RewardCallback; readiness is checked again just before showing, and if
            // either check fails the controller's fallback runs instead.
            if (AdsManager.getInstance().isRewardedAdReady()) {
                CardRewardController cardRewardController = chatAndMessageActivity.rewardController;
                Objects.requireNonNull(cardRewardController);
                if (AdsManager.getInstance().isRewardedAdReady()) {
                    AdsManager.getInstance().showRewardedAd(cardRewardController.activity, cardRewardController.scene, cardRewardController.new RewardCallback());
                    return;
                } else {
                    cardRewardController.showFallback();
                    return;
                }
            }
            chatAndMessageActivity.rewardController.showFallback();
        } else if (id == R.id.rv_tv_btn_sample) {
            // The sample screen opens for result with request code 256 only when the activity
            // allows it; otherwise a toast with the robot_replay string is shown.
            if (chatAndMessageActivity.canShowSample) {
                chatAndMessageActivity.startActivityForResult(new Intent(chatAndMessageActivity, SampleActivity.class), 256);
            } else {
                CommonUtils.showToast(chatAndMessageActivity, chatAndMessageActivity.getResources().getString(R.string.robot_replay));
            }
        }
    }
}
