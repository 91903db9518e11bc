/*
 * Runs a third grouping of deferred actions through one Runnable, chosen by the id passed with the
 * target. Most branches forward to a single method on the target. The longer ones grant all four
 * Firebase consent types at once, fail a payment callback, and drive a verification-code countdown
 * that restores its button after 60 ticks. Case numbering starts at 1, so id 0 shares the default
 * branch with every id above 28.
 */
package androidx.activity;


import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;
import com.facebook.login.DeviceAuthDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.storage.StorageTask;
import com.inmobi.media.M5;
import com.inmobi.media.c7_2;
import com.inmobi.media.f1_2;
import com.inmobi.media.v8_2;
import com.inmobi.media.y1_2;
import com.smaato.sdk.rewarded.view.RewardedAdDelegate;
import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;
import com.vungle.ads.BannerAd;
import com.vungle.ads.BannerAd$adPlayCallback$1;
import com.vungle.ads.NativeAd;
import com.vungle.ads.NativeAd$adPlayCallback$1;
import com.vungle.ads.internal.BannerAdImpl;
import com.vungle.ads.internal.BannerAdImpl$adPlayCallback$1;
import com.vungle.ads.internal.omsdk.OMInjector;

import billing.IabController;

import analytics.Analytics;

import java.util.EnumMap;
import java.util.Objects;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.activity.AccountTrialActivity;
import xyz.fenvaria.messenger.activity.InitialLoadActivity;
import xyz.fenvaria.messenger.activity.MessageForwardActivity;
import xyz.fenvaria.messenger.activity.VerifyEmailActivity;
import xyz.fenvaria.messenger.activity.main.MainNavigationController;
import xyz.fenvaria.messenger.activity.main.MainNavigationConversationListActionDelegate;

// Runnable that performs one of several deferred actions, selected by the type id.
public final class q_2 implements Runnable {
   /**
    * Branch selector; no case handles 0, so 0 behaves like any unknown id.
    */
   public final int b;
   /**
    * Cast to whatever type the selected branch expects.
    */
   public final Object c_3;

   public q_2(Object target, int type) {
      this.b = type;
      this.c_3 = target;
   }

   @Override
   public final void run() {
      switch (this.b) {
         case 1:
            AppLovinFullscreenActivity.b((AppLovinFullscreenActivity)this.c_3);
            break;
         case 2:
            com.applovin.impl.adview.a_2.p((com.applovin.impl.adview.a_2)this.c_3);
            break;
         case 3:
            com.applovin.impl.sdk.d_2.a((com.applovin.impl.sdk.d_2)this.c_3);
            break;
         case 4:
            MaxAdPlacer.b((MaxAdPlacer)this.c_3);
            break;
         case 5: {
            s7.c processor = (s7.c)this.c_3;
            // The call is skipped when this check returns true. Any Throwable from c() goes to
            // CrashGuard.handleThrowable instead of propagating.
            if (!crashshield.CrashGuard.isCrashing(s7.c.class)) {
               try {
                  processor.c();
               } catch (Throwable error) {
                  crashshield.CrashGuard.handleThrowable(error, s7.c.class);
               }
            }
            break;
         }
         case 6: {
            DeviceAuthDialog dialog = (DeviceAuthDialog)this.c_3;
            dialog.n();
            break;
         }
         case 7:
            UserMetadata.c((UserMetadata)this.c_3);
            break;
         case 8:
            FirebaseInstallations.b((FirebaseInstallations)this.c_3);
            break;
         case 9:
            TransportManager.d((TransportManager)this.c_3);
            break;
         case 10:
            StorageTask.f((StorageTask)this.c_3);
            break;
         case 11:
            M5.c((M5)this.c_3);
            break;
         case 12:
            c7_2.a((c7_2)this.c_3);
            break;
         case 13:
            f1_2.b((com.inmobi.media.k_2)this.c_3);
            break;
         case 14:
            v8_2.b((v8_2)this.c_3);
            break;
         case 15:
            y1_2.g((y1_2)this.c_3);
            break;
         case 16:
            RewardedAdDelegate.l((RewardedAdDelegate)this.c_3);
            break;
         case 17:
            ((CommonGuideDialogActivity)this.c_3).finish();
            break;
         case 18: {
            Analytics tracker = (Analytics)this.c_3;
            // A null tracker fails here, before any consent is set.
            Objects.requireNonNull(tracker);
            // An EnumMap keyed by the consent enum holds one entry per type, so each put below
            // adds a distinct key.
            EnumMap<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consent =
                  new EnumMap<>(FirebaseAnalytics.ConsentType.class);
            // The same GRANTED status is used for all four consent types; none is denied.
            FirebaseAnalytics.ConsentStatus status = FirebaseAnalytics.ConsentStatus.GRANTED;
            consent.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, status);
            consent.put(FirebaseAnalytics.ConsentType.AD_STORAGE, status);
            consent.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, status);
            consent.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, status);
            // All four grants reach analytics in a single setConsent call.
            tracker.analytics.setConsent(consent);
            break;
         }
         case 19: {
            IabController.PayCallback callback = (IabController.PayCallback)this.c_3;
            IabController controller = IabController.instance;
            // Fails the payment callback at once with code 6.
            callback.onFailed(6);
            break;
         }
         case 20:
            BannerAd$adPlayCallback$1.f((BannerAd)this.c_3);
            break;
         case 21:
            NativeAd$adPlayCallback$1.d((NativeAd)this.c_3);
            break;
         case 22:
            BannerAdImpl$adPlayCallback$1.f((BannerAdImpl)this.c_3);
            break;
         case 23:
            OMInjector.a((OMInjector)this.c_3);
            break;
         case 24:
            AccountTrialActivity.openMessenger((AccountTrialActivity)this.c_3);
            break;
         case 25:
            InitialLoadActivity.finishInitialLoad((InitialLoadActivity)this.c_3);
            break;
         case 26:
            MessageForwardActivity.sendForwardAfterActivityResult((MessageForwardActivity)this.c_3);
            break;
         case 27: {
            // Counts down 60 ticks before the verification code can be sent again.
            VerifyEmailActivity.CountdownTask task = (VerifyEmailActivity.CountdownTask)this.c_3;
            // The label is read before the count changes and is used in both outcomes.
            String label = task.activity.getString(R.string.send_verification_code);
            // Incrementing before the check makes the first tick show 59s: the count goes from 0
            // to 1, and 60 - 1 is displayed. On the 60th tick the count reaches 60 and the
            // countdown ends.
            task.activity.mTimerCount += 1;
            if (task.activity.mTimerCount >= 60) {
               // At 60 the button is re-enabled, the plain label is restored, the count is reset
               // to 0 and the timer is cancelled and dropped, so a later countdown starts from
               // scratch.
               task.activity.setButtonEnable(true);
               task.activity.mSendVerificationCodeAgainTv.setText(label);
               task.activity.mTimerCount = 0;
               task.activity.mTimer.cancel();
               task.activity.mTimer = null;
            } else {
               // For example, with mTimerCount at 45 the text becomes the label followed by
               // "(15s)".
               task.activity.mSendVerificationCodeAgainTv.setText(label + "(" + (60 - task.activity.mTimerCount)
                     + "s)");
            }
            break;
         }
         case 28:
            MainNavigationController.openDrawerDelayed((MainNavigationController)this.c_3);
            break;
         // Reached for id 0 and for any id outside 1 to 28.
         default:
            MainNavigationConversationListActionDelegate.refreshConversationListDelayed(
                  (MainNavigationConversationListActionDelegate)this.c_3);
      }
   }
}
