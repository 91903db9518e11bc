/*
 * Packages one action as a Runnable. Each instance holds a target and a kind, and run() casts the
 * target to the type that kind expects before acting on it. Kinds 0 to 28 each select their own
 * branch, and any other value falls to the last one. The target must therefore match its kind, or
 * the cast throws ClassCastException. Most branches pass the target to a single static method,
 * while the lifecycle, item click, license and activity branches contain their own logic.
 */
package androidx.activity;

import android.content.SharedPreferences;

import androidx.appcompat.widget.e1_2;
import androidx.lifecycle.Lifecycle;

import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.inmobi.media.E0;
import com.inmobi.media.J2;
import com.inmobi.media.g8_2;
import com.inmobi.media.j1;
import com.inmobi.media.x0_2;
import com.inmobi.media.y1_2;
import com.smaato.sdk.core.appbgdetection.AppBackgroundAwareHandler;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenterImpl;
import com.welvelix.social.main.ui.activity.SocialMainActivity;
import com.unity3d.services.banners.BannerView;
import com.vungle.ads.AnalyticsClient;
import com.vungle.ads.internal.VungleInitializer;
import com.vungle.ads.internal.executor.VungleThreadPoolExecutor;
import com.vungle.ads.internal.presenter.MRAIDPresenter;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.fenvaria.messenger.activity.LandingActivity;
import xyz.fenvaria.messenger.activity.MessengerActivity;
import xyz.fenvaria.messenger.activity.main.MainAccountController;
import xyz.fenvaria.messenger.activity.main.MainNavigationConversationListActionDelegate;
import xyz.fenvaria.messenger.activity.notification.MarshmallowReplyActivity;
import xyz.fenvaria.messenger.api.implementation.LoginActivity;
import xyz.fenvaria.messenger.feature.digitalmedia.gif.main.GifPanelViewModel;
import xyz.fenvaria.messenger.fragment.ContactListFragment;
import xyz.fenvaria.messenger.fragment.NewContactListFragment;

import app.codec.TextCodec;
import app.license.billing.SubscriptionInfo;
import license.LicenseManager;
import app.license.store.LicenseStore;
import app.listitem.ItemClickDispatcher;
import app.work.WorkerTask;

public final class g_2 implements Runnable {
   /**
    * The target object; the type it must have depends on b.
    */
   public final Object c_3;
   /**
    * Chooses which branch run() takes; it is fixed at construction.
    */
   public final int b;

   public g_2(Object target, int kind) {
      b = kind;
      c_3 = target;
   }

   @Override
   public final void run() {
      switch (this.b) {
         case 0:
            ((ComponentActivity)this.c_3).invalidateOptionsMenu();
            break;
         case 1:
            ((e1_2)this.c_3).c(false);
            break;
         case 2:
            // Two separate checks run in order. When field c is zero, d is set and ON_PAUSE goes
            // to h. Then ON_STOP goes to h only when b is zero and d is set, whether d was set
            // just now or earlier, and f is set after that.
            androidx.lifecycle.v_2 r = (androidx.lifecycle.v_2)this.c_3;
            if (r.c == 0) {
               r.d = true;
               r.h.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
            }

            if (r.b == 0 && r.d) {
               r.h.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
               r.f = true;
            }
            break;
         case 3:
            AppLovinNativeAdImpl.b((AppLovinNativeAdImpl)this.c_3);
            break;
          case 4:
              ItemClickDispatcher dispatcher = (ItemClickDispatcher) this.c_3;
              // When no listener is set, the click is dropped.
              if (null != dispatcher.listener) {
                  ((ItemClickDispatcher.ListenerImpl) dispatcher.listener).onItemAction(dispatcher.item, dispatcher.view, true);
              }
              break;
         case 5:
            AppStartTrace.i((AppStartTrace)this.c_3);
            break;
          case 6:
            J2.a((J2)this.c_3);
            break;
          case 7:
            g8_2.y((g8_2)this.c_3);
            break;
          case 8:
            j1.a((j1)this.c_3);
            break;
          case 9:
            x0_2.b((E0)this.c_3);
            break;
          case 10:
            y1_2.c((y1_2)this.c_3);
            break;
         case 11:
            AppBackgroundAwareHandler.b((AppBackgroundAwareHandler)this.c_3);
            break;
         case 12:
            InterstitialAdBaseDelegate.h((InterstitialAdBaseDelegate)this.c_3);
            break;
         case 13:
            VastElementPresenterImpl.b((VastElementPresenterImpl)this.c_3);
            break;
         case 14:
            ((WorkerTask)this.c_3).perform();
            break;
         case 15:
            // Moves a stored license into the manager. The "LicenseInfo" string is read, decoded
            // with the store key and parsed as JSON. A missing string, a failed decode or a
            // JSONException leaves info null, and a JSONException is only logged.
            LicenseManager manager = (LicenseManager)this.c_3;
            LicenseStore pref = manager.store;
            SubscriptionInfo info = null;
            String content = pref.config.getString(pref.context, "LicenseInfo", null);
            if (content != null) {
               content = TextCodec.decode(pref.key, content);
               if (content != null) {
                  try {
                     info = pref.parseLicenseInfo(new JSONObject(content));
                  } catch (JSONException e) {
                     LicenseStore.LOG.error(null, e);
                  }
               }
            }

            if (info != null) {
               // A valid stored license becomes "default" only when the manager has no valid
               // default yet, so an existing valid license is kept.
               if (info.isValid()) {
                  SubscriptionInfo _info = manager.getLicenseInfo("default");
                  if (_info == null || !_info.isValid()) {
                     manager.setLicenseInfo("default", info);
                  }
               }

               // Any parsed license, valid or not, then clears every entry in the store's
               // preferences and commits synchronously, so the stored license is read only once.
               // When nothing parsed, the stored data stays in place.
               LicenseStore pref_1 = manager.store;
               SharedPreferences.Editor editor = pref_1.config.edit(pref_1.context);
               if (editor != null) {
                  editor.clear();
                  editor.commit();
               }
            }
            break;
         case 16:
            SocialMainActivity socialMainActivity = (SocialMainActivity)this.c_3;
            // A finishing activity skips both steps, so no dialog is dismissed and no content is
            // shown on it.
            if (!socialMainActivity.isFinishing()) {
               socialMainActivity.dismissDialogFragmentSafely("loading_sponsor_content");
               socialMainActivity.showSponsorContent();
            }
            break;
          case 17:
            BannerView.a((BannerView)this.c_3);
            break;
          case 18:
            AnalyticsClient.c((VungleThreadPoolExecutor)this.c_3);
            break;
          case 19:
            VungleInitializer.b((VungleInitializer)this.c_3);
            break;
         case 20:
            MRAIDPresenter.a((MRAIDPresenter)this.c_3);
            break;
         case 21:
            LandingActivity.runFirebaseAdsCheck((LandingActivity)this.c_3);
            break;
         case 22:
            MessengerActivity.onPrivateLongPress((MessengerActivity)this.c_3);
            break;
         case 23:
            MainAccountController.runPostedTask((MainAccountController)this.c_3);
            break;
         case 24:
            MainNavigationConversationListActionDelegate.runPostedTask((MainNavigationConversationListActionDelegate)this.c_3);
            break;
         case 25:
            MarshmallowReplyActivity.runPostedTask((MarshmallowReplyActivity)this.c_3);
            break;
         case 26:
            LoginActivity.runPostedTask((LoginActivity)this.c_3);
            break;
         case 27:
            // Here the target is a Kotlin function, not a screen object.
            GifPanelViewModel.invokeFailureFromNullBody((kotlin.jvm.functions.Function0<kotlin.Unit>)this.c_3);
            break;
         case 28:
            ContactListFragment.runPostedTask((ContactListFragment)this.c_3);
            break;
         // Every kind outside 0 to 28 reaches this branch, not only 29.
         default:
            NewContactListFragment.runPostedTask((NewContactListFragment)this.c_3);
      }
   }
}
