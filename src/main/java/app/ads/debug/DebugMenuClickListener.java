/*
 * Runs the ad debug screen's menu actions against the shared ads manager, the debug activity and
 * the UMP consent SDK, choosing the action by the clicked item's id. The banner and native actions
 * store their presenter on the activity and destroy the previous presenter before starting a new
 * one. The direct AdMob load builds its own AdLoader and routes the loaded ad to
 * CallbackForwarder, which draws it into the same native container. Ids without a case do nothing.
 */
package app.ads.debug;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.ads.adapters.AdmobNetwork;
import app.ads.adapters.NativeAdTarget;
import app.ads2.AdsUtils;

import com.velvotra.core.model.AdType;
import com.velvotra.director.AdsDebugActivity;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import thinkitem.ThinkItem;
import ump.UmpHelper;
import xyz.fenvaria.messenger.R;

public final class DebugMenuClickListener implements ThinkItem.OnThinkItemClickListener {

    public final AdsDebugActivity activity;

    public DebugMenuClickListener(AdsDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onThinkItemClick(ThinkItem thinkRecyclerView, int position, int thinkItemId) {
        // Only thinkItemId picks the action; the item and position arguments are not used.
        switch (thinkItemId) {
            case 5: // open the network's ad inspector
                com.velvotra.core.AdsController asm = com.velvotra.core.AdsManager.getInstance().controller;
                // The test gate applies only when the controller is the AdMob network. Then the
                // inspector opens only if test ads are enabled or this device is a registered test
                // device; otherwise a toast is shown and the case ends.
                if (asm instanceof AdmobNetwork) {
                    if (!AdsUtils.isTestAdsEnabled(activity) &&
                        !new AdRequest.Builder().build().isTestDevice(activity)) {
                        Toast.makeText(activity,
                            "Please enable Use Test Ads or add your device as Test Device",
                            Toast.LENGTH_LONG).show();
                        break;
                    }
                }
                // The controller is read again and null-checked, so when there is no controller
                // the inspector does not open and no message is shown.
                com.velvotra.core.AdsController asm3 = com.velvotra.core.AdsManager.getInstance().controller;
                if (asm3 != null) {
                    asm3.openAdInspector(activity);
                }
                break;

            case 7: // show banner
                // Destroying the old presenter first means repeated taps leave only one banner
                // presenter alive.
                if (activity.bannerPresenter != null) {
                    activity.bannerPresenter.destroy();
                    activity.bannerPresenter = null;
                }

                ViewGroup bannerAdContainer =
                    activity.findViewById(R.id.banner_ad_container);
                bannerAdContainer.setVisibility(View.VISIBLE);
                // Show failures are only logged. The returned presenter is kept so the next tap
                // can destroy it.
                activity.bannerPresenter = com.velvotra.core.AdsManager.getInstance().showBannerAd(activity,
                    bannerAdContainer, "B_Test", new AdShowFailureLogger(activity));
                break;

            case 8: // show native ad
                if (activity.nativePresenter != null) {
                    activity.nativePresenter.destroy();
                    activity.nativePresenter = null;
                }

                boolean canShowNext =
                    com.velvotra.core.AdsManager.getInstance().isAdAllowed(AdType.Native, "N_test");
                // When the N_test placement can't show now, the container is left as it was and
                // nativePresenter stays null.
                if (!canShowNext) {
                    break;
                }

                ViewGroup nativeAdContainer =
                    activity.findViewById(R.id.native_ad_container);
                nativeAdContainer.setVisibility(View.VISIBLE);
                View placeHolderView = View.inflate(activity,
                    R.layout.view_ads_native_1_placeholder, null);
                // The placeholder fills the container's width at wrapped height while the native
                // ad loads.
                if (placeHolderView != null) {
                    nativeAdContainer.removeAllViews();
                    nativeAdContainer.addView(placeHolderView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                activity.nativePresenter = com.velvotra.core.AdsManager.getInstance().loadNativeAd(
                    new NativeAdTarget(activity,
                        nativeAdContainer,
                        "N_test"));
                break;
            case 9: // show interstitial with callback
                // Interstitial and rewarded ads use the fixed placements I_Test and R_Test.
                com.velvotra.core.AdsManager.getInstance().showInterstitialAd(activity, "I_Test", new AdsDebugActivity.d(activity));
                break;
            case 10: // show rewarded
                com.velvotra.core.AdsManager.getInstance().showRewardedAd(activity, "R_Test", new AdsDebugActivity.e(activity));
                break;
            case 11: // clear ad containers
                // Only removes views and hides the containers; bannerPresenter and nativePresenter are not destroyed here.
                ViewGroup bannerContainer = activity.findViewById(R.id.banner_ad_container);
                bannerContainer.removeAllViews();
                bannerContainer.setVisibility(View.GONE);
                ViewGroup nativeContainer = activity.findViewById(R.id.native_ad_container);
                nativeContainer.removeAllViews();
                nativeContainer.setVisibility(View.GONE);
                break;
            case 14: // load an AdMob native ad directly
                // A loaded ad goes to CallbackForwarder, whose onNativeAdLoaded ignores kind, so
                // the 0 passed here selects nothing. Load failures go to AdLoadFailureLogger, and
                // video in the ad starts unmuted.
                AdLoader adLoader = new AdLoader.Builder(activity,
                    "ca-app-pub-0000000000000000/0000000000")
                    .forNativeAd(new CallbackForwarder(activity, 0))
                    .withAdListener(new AdLoadFailureLogger(activity))
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setVideoOptions(
                            new VideoOptions.Builder()
                                .setStartMuted(false)
                                .build())
                        .build())
                    .build();

                // Each tap sends a new request. The previously shown ad is destroyed only when the
                // next ad arrives.
                adLoader.loadAd(new AdRequest.Builder().build());
                break;
            case 15: // request UMP consent
                UmpHelper.requestConsent(activity, new AdsDebugActivity.c(activity));
                break;
            case 16: // show UMP privacy options form
                boolean showingFormEnabled = UmpHelper.enabled;
                ConsentInformation consentInformation =
                    UserMessagingPlatform.getConsentInformation(activity);
                // The privacy form opens only if consent status is no longer UNKNOWN and the SDK
                // reports privacy options as REQUIRED. Each failed check shows its own toast and
                // ends the case.
                boolean consentRequested = consentInformation.getConsentStatus() !=
                    ConsentInformation.ConsentStatus.UNKNOWN;
                if (!consentRequested) {
                    Toast.makeText(activity, "Please update UMP status first",
                        Toast.LENGTH_LONG).show();
                    break;
                }
                boolean consentFormAvailable = UserMessagingPlatform.getConsentInformation(activity)
                    .getPrivacyOptionsRequirementStatus() ==
                    ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
                if (!consentFormAvailable) {
                    Toast.makeText(activity, "Failed to show UMP form", Toast.LENGTH_LONG).show();
                    break;
                }
                UserMessagingPlatform.showPrivacyOptionsForm(activity,
                    new consent.FormDismissedListener(activity));

                break;
            case 17: // reset UMP consent
                showingFormEnabled = UmpHelper.enabled;
                // The SDK's consent state is reset, the stored consent is saved as null, and the
                // activity's ads info is refreshed before the toast.
                UserMessagingPlatform.getConsentInformation(activity).reset();
                consent.ConsentStore.save(activity, null);
                activity.refreshAdsInfo();
                Toast.makeText(activity, "UMP cleared", Toast.LENGTH_SHORT).show();
                break;

            case 18: // copy UMP TC string
                String tcString = UmpHelper.getTcString(activity);
                // TextUtils.isEmpty is true for both null and an empty string, so either one shows
                // the not-found toast instead of copying.
                if (!TextUtils.isEmpty(tcString)) {
                    ClipboardManager clipboard =
                        (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(null,
                        tcString);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(activity, "Already copied to ClipBoard.",
                        Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "Ump TC String is not found", Toast.LENGTH_SHORT)
                        .show();
                }
                break;

            default:
                break;
        }
    }

}
