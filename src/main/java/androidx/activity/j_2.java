/*
 * Groups a second set of deferred actions behind one Runnable: the id given to the constructor
 * picks a branch in run(), which casts the stored target and calls the matching method. Besides
 * plain forwarding, branches send an accessibility hover event, scan an activity's view tree for
 * short text views, record a video viewability beacon, feed a click into a player state machine,
 * and launch a permission screen. The target's runtime type must agree with the id, or the cast
 * fails when run() executes.
 */
package androidx.activity;

import android.app.Activity;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;


import com.velvotra.director.AdsDebugActivity;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.inmobi.media.c7_2;
import com.inmobi.media.f1_2;
import com.inmobi.media.s1_2;
import com.inmobi.unifiedId.InMobiUnifiedIdInterface;
import com.inmobi.unifiedId.InMobiUnifiedIdService;
import com.smaato.sdk.banner.viewmodel.BannerViewModel;
import com.smaato.sdk.core.linkhandler.LinkHandler;
import com.smaato.sdk.core.locationaware.LocationAwareGdprImpl;
import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel;
import com.smaato.sdk.rewarded.model.csm.RewardedCsmAdLoader;
import com.smaato.sdk.video.utils.AnimationHelper;
import com.smaato.sdk.video.vast.model.VastBeaconEvent;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerModel;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerPresenter$c;
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView;
import com.smaato.sdk.video.vast.widget.element.VastElementView;
import com.welvelix.chatai.ui.activity.ChatAndMessageActivity;
import com.welvelix.common.permissionguide.activity.PermissionRequestAutoCloseActivity;
import com.unity3d.services.ads.operation.load.LoadOperationState;
import com.vungle.ads.BannerAd;
import com.vungle.ads.BannerAd$adPlayCallback$1;
import com.vungle.ads.internal.BannerAdImpl;
import com.vungle.ads.internal.BannerAdImpl$adPlayCallback$1;


import java.util.Objects;

import xyz.fenvaria.messenger.activity.AccountPurchaseActivity;
import xyz.fenvaria.messenger.activity.MessengerActivity;
import xyz.fenvaria.messenger.activity.PasscodeLockActivity;
import xyz.fenvaria.messenger.activity.compose.ComposeContactsProvider;
import xyz.fenvaria.messenger.activity.main.MainResultHandler;

// Runnable that performs one of several deferred actions, selected by the type id.
public final class j_2 implements Runnable {
   /**
    * Branch selector; ids 0 through 28 have their own case, and all others use the default.
    */
   public final int b_4;
   /**
    * Cast per branch; depending on the id it must be a view, a presenter, a model, an activity, a
    * plain String or a Runnable.
    */
   public final Object c_3;

   public j_2(Object target, int type) {
      this.b_4 = type;
      this.c_3 = target;
   }

   @Override
   public final void run() {
      switch (this.b_4) {
         case 0:
            k_2.a((k_2)this.c_3);
            break;
         case 1: {
            View view = (m1.m_2)this.c_3;
            // The target is cast via m1.m_2 to View and sends a hover-enter accessibility event
            // from itself.
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            break;
         }
         case 2:
            ((androidx.emoji2.text.l_2.b)this.c_3).c();
            break;
         case 3: {
            AdsDebugActivity activity = ((AdsDebugActivity.RefreshTask)this.c_3).activity;
            activity.refreshAdsInfo();
            break;
         }
         case 4:
            com.applovin.impl.adview.a_2.s((com.applovin.impl.adview.a_2)this.c_3);
            break;
         case 5:
            com.applovin.impl.sdk.j_2.i((com.applovin.impl.sdk.j_2)this.c_3);
            break;
         case 6:
            MaxNativeAdView.c((MaxNativeAdView)this.c_3);
            break;
         case 7: {
            b8.f indexer = (b8.f)this.c_3;
            // The whole scan is skipped while CrashGuard reports b8.f as crashing; otherwise
            // non-Exception throwables from the scan go to CrashGuard instead of up the stack.
            if (!crashshield.CrashGuard.isCrashing(b8.f.class)) {
               try {
                  // Any Exception inside this inner try stops the scan for the remaining children
                  // with no report, because the empty catch swallows it.
                  try {
                     // indexer.b is read twice, and both results are null-checked before use, so
                     // the scan does nothing once either result is null.
                     View rootView = x7.c.t(indexer.b.get());
                     Activity activity = indexer.b.get();
                     if (rootView != null && activity != null) {
                        for (View child : b8.c.a(rootView)) {
                           // Children for which t7.b.d returns true are skipped before their text
                           // is read.
                           if (t7.b.d(child)) {
                              continue;
                           }
                           String text = b8.c.d(child);
                           // Only views with a non-empty text of at most 300 characters are processed.
                           if (text.length() > 0 && text.length() <= 300) {
                              b8.g_2.a_2 listenerFactory = b8.g_2.g;
                              String localClassName = activity.getLocalClassName();
                              // Each remaining child is passed to the factory together with the
                              // root view and the activity's local class name.
                              listenerFactory.b(child, rootView, localClassName);
                           }
                        }
                     }
                  } catch (Exception e) {
                  }
               } catch (Throwable error) {
                  crashshield.CrashGuard.handleThrowable(error, b8.f.class);
               }
            }
            break;
         }
         case 8:
            c7_2.d((c7_2)this.c_3);
            break;
         case 9:
            // Here the target is a String, passed as-is.
            f1_2.b((String)this.c_3);
            break;
         case 10:
            s1_2.a((s1_2)this.c_3);
            break;
         case 11:
            InMobiUnifiedIdService.b((InMobiUnifiedIdInterface)this.c_3);
            break;
         case 12:
            BannerViewModel.o((BannerViewModel)this.c_3);
            break;
         case 13:
            // The target is itself a Runnable, handed to LinkHandler.a.
            LinkHandler.a((Runnable)this.c_3);
            break;
         case 14:
            ((LocationAwareGdprImpl)this.c_3).checkConsentCountry();
            break;
         case 15:
            ((SmaatoSdkViewModel)this.c_3).onExecuteCtaLinkSuccess();
            break;
         case 16:
            ((RewardedCsmAdLoader)this.c_3).loadAd();
            break;
         case 17: {
            VastVideoPlayerModel model = (VastVideoPlayerModel)this.c_3;
            // A null model throws NullPointerException before any beacon is recorded.
            Objects.requireNonNull(model);
            model.c(VastBeaconEvent.SMAATO_VIEWABLE_IMPRESSION);
            // The listener comes from the reference in model.c and may be null, in which case
            // onNotNull skips it; the beacon above is recorded either way.
            com.smaato.sdk.core.util.Objects.onNotNull((VastVideoPlayer.EventListener)model.c.get(), wf.y_2.k);
            break;
         }
         case 18: {
            VastVideoPlayerPresenter$c listener = (VastVideoPlayerPresenter$c)this.c_3;
            // The state machine receives CLICKED before the view is touched, so the state changes
            // even if the view reference has already been cleared.
            listener.this$0.vastVideoPlayerStateMachine.onEvent(oh.c.CLICKED);
            com.smaato.sdk.core.util.Objects.onNotNull(
                  (VastVideoAdPlayerView)listener.this$0.vastVideoPlayerViewReference.get(), wf.z_2.r);
            break;
         }
         case 19: {
            th.a_2 presenter = (th.a_2)this.c_3;
            // The flag is cleared first, so it is false even when the view is null and nothing is
            // animated.
            presenter.e = false;
            VastElementView view = presenter.getView();
            AnimationHelper animationHelper = presenter.b;
            // A missing animation helper throws here, after e has already been reset.
            Objects.requireNonNull(animationHelper);
            com.smaato.sdk.core.util.Objects.onNotNull(view, new tf.d_2(animationHelper, 15));
            break;
         }
         case 20: {
            ChatAndMessageActivity activity = (ChatAndMessageActivity)this.c_3;
            activity.refreshMessages();
            break;
         }
         case 21: {
            Activity activity = (Activity)this.c_3;
            PermissionRequestAutoCloseActivity.start(activity, "float_window", 0);
            break;
         }
         case 22:
            LoadOperationState.a((LoadOperationState)this.c_3);
            break;
         case 23:
            BannerAd$adPlayCallback$1.e((BannerAd)this.c_3);
            break;
         case 24:
            BannerAdImpl$adPlayCallback$1.d((BannerAdImpl)this.c_3);
            break;
         case 25:
            AccountPurchaseActivity.finishPurchaseDelayed((AccountPurchaseActivity)this.c_3);
            break;
         case 26:
            MessengerActivity.onStartDelayed((MessengerActivity)this.c_3);
            break;
         case 27:
            ((PasscodeLockActivity.TickTask)this.c_3).activity.timerTick();
            break;
         case 28:
            ComposeContactsProvider.showContactsDelayed((ComposeContactsProvider)this.c_3);
            break;
         default:
            // Reached by every id outside 0 to 28.
            MainResultHandler.openPrivateActivity((MainResultHandler)this.c_3);
      }
   }
}
