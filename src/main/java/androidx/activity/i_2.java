/*
 * Bundles many unrelated deferred actions into one Runnable: the constructor stores a target
 * object and an integer type id, and run() switches on the id, casts the target to the type that
 * branch expects and calls into it. Most branches forward to a single static or instance method.
 * The longer ones load an emoji font and build its metadata, drain a queued analytics buffer, or
 * report a billing query failure. Each instance does one fixed action, and the id must match the
 * target's type, since a wrong pairing fails with ClassCastException when run() is reached.
 */
package androidx.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Trace;

import logging.Logger3;

import com.google.firebase.messaging.FirebaseMessaging;
import com.inmobi.ads.InMobiAudio;
import com.inmobi.media.w5_2;
import com.inmobi.media.y5_2;
import com.smaato.sdk.core.appbgdetection.AppBackgroundAwareHandler$a;
import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel;
import com.smaato.sdk.interstitial.view.InterstitialAdActivity$a;
import com.smaato.sdk.nativead.viewmodel.NativeAdViewModel;
import com.smaato.sdk.richmedia.widget.ResizeManager;
import com.welvelix.common.permissionguide.activity.PermissionRequestAutoCloseActivity;
import com.welvelix.license.business.model.BillingError;
import com.welvelix.ui.activity.ProPromotionActivity;
import com.vungle.ads.BannerAd;
import com.vungle.ads.BannerAd$adPlayCallback$1;
import com.vungle.ads.BaseFullscreenAd;
import com.vungle.ads.BaseFullscreenAd$play$2;
import com.vungle.ads.internal.presenter.MRAIDPresenter;

import billing.IabController;

import fa.h_2;

import analytics.Analytics;

import java.nio.ByteBuffer;
import java.util.Objects;

import xyz.fenvaria.messenger.activity.ImageViewerActivity;
import xyz.fenvaria.messenger.activity.main.MainNavigationController;
import xyz.fenvaria.messenger.activity.main.MainNavigationConversationListActionDelegate;
import xyz.fenvaria.messenger.activity.main.MainResultHandler;
import xyz.fenvaria.messenger.activity.share.QuickSharePage;
import xyz.fenvaria.messenger.api.implementation.ActivateActivity;
import xyz.fenvaria.messenger.fragment.ContactListFragment;
import xyz.fenvaria.messenger.fragment.message.CreateNewMessageListFragment;

// Runnable that performs one of several deferred actions, selected by the type id.
public final class i_2 implements Runnable {
   /**
    * Type id chosen by the caller; run() switches on it, and any value outside 0 to 28 takes the
    * default branch.
    */
   public final int b;
   /**
    * Stored as Object and cast inside run() to the type the selected branch needs; depending on
    * the id it is an outer instance, a listener or a task.
    */
   public final Object c;

   /**
    * Arguments come as (target, type), the reverse of the field order. A null target is accepted
    * here, and only the listener branch checks for it.
    */
   public i_2(Object target, int type) {
      this.b = type;
      this.c = target;
   }

   // Sends the queued events and marks the tracker as ready.
   private final void drainQueue() {
      Analytics tracker = (Analytics)this.c;
      // Holding the tracker's own monitor keeps the send-and-clear step and the ready flag change
      // in one block with respect to any other code that synchronizes on the same tracker.
      synchronized(tracker) {
         // An empty queue skips sending and clearing, but ready is still set below, so this also
         // works when nothing was queued.
         if (!tracker.pendingEvents.isEmpty()) {
            for (Analytics.PendingEvent event : tracker.pendingEvents) {
               tracker.sendEvent(event.name, event.params);
            }
            // Cleared only after every event was sent in list order; if sendEvent throws, the
            // remaining events stay queued and ready is not set.
            tracker.pendingEvents.clear();
         }
         tracker.ready.set(true);
      }
   }

   @Override
   public final void run() {
      switch (this.b) {
         case 0: {
            f_2 executor = (f_2)this.c;
            Runnable runnable = executor.c;
            // The stored runnable runs at most once: it is cleared after running, and a null value
            // makes this a no-op. If it throws, c keeps its value.
            if (runnable != null) {
               runnable.run();
               executor.c = null;
            }
            break;
         }
         case 1: {
            androidx.emoji2.text.l_2.b loader = (androidx.emoji2.text.l_2.b)this.c;
            // Returns from run() without doing anything when the callback h has already been
            // cleared; the check is made under lock d, the same lock used later to deliver the
            // result.
            synchronized(loader.d) {
               if (loader.h == null) {
                  return;
               }
            }
            try {
               n0.m_2 font = loader.d();
               int resultCode = font.e;
               if (resultCode == 2) {
                  synchronized(loader.d) {
                  }
               }
               // Any nonzero result code, 2 included, aborts here; the outer handler catches the
               // exception and passes it to the callback's failure method.
               if (resultCode != 0) {
                  throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
               }
               androidx.emoji2.text.n_2 metadataRepo;
               try {
                  // Each beginSection is matched by exactly one endSection on both the success and
                  // the failure path.
                  Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                  androidx.emoji2.text.l_2.a_2 fontHelper = loader.c_3;
                  Context context = loader.a;
                  Objects.requireNonNull(fontHelper);
                  n0.m_2[] fonts = {font};
                  Typeface typeface = h0.e_2.a.b(context, null, fonts, 0);
                  ByteBuffer buffer = h0.l_2.d(loader.a, null, font.a);
                  // Both the typeface and the font file bytes are required; if either is null, the
                  // load ends with an error.
                  if (buffer == null || typeface == null) {
                     throw new RuntimeException("Unable to open file.");
                  }
                  try {
                     Trace.beginSection("EmojiCompat.MetadataRepo.create");
                     metadataRepo = new androidx.emoji2.text.n_2(typeface, androidx.emoji2.text.m_2.a(buffer));
                  } catch (Throwable error) {
                     Trace.endSection();
                     throw error;
                  }
                  Trace.endSection();
               } catch (Throwable error) {
                  Trace.endSection();
                  throw error;
               }
               Trace.endSection();
               // The callback is read again under the lock because it can be cleared while the
               // font loads; if it is null, the result is dropped.
               synchronized(loader.d) {
                  androidx.emoji2.text.e_2.i_2 callback = loader.h;
                  if (callback != null) {
                     callback.b(metadataRepo);
                  }
               }
               // b() runs after the callback on both the success and the failure path.
               loader.b();
            } catch (Throwable error) {
               // Catches failures from fetching, from building and from the success callback
               // itself, and hands them to callback.a.
               synchronized(loader.d) {
                  androidx.emoji2.text.e_2.i_2 callback = loader.h;
                  if (callback != null) {
                     callback.a(error);
                  }
               }
               loader.b();
            }
            break;
         }
         case 2: {
            x3.j_2 listener = (x3.j_2)this.c;
            if (listener != null) {
               listener.onComplete();
            }
            break;
         }
         case 3:
            com.applovin.impl.adview.a_2.l((com.applovin.impl.adview.a_2)this.c);
            break;
         case 4:
            com.applovin.impl.sdk.k_2.a((com.applovin.impl.sdk.k_2)this.c);
            break;
         case 5: {
            h_2 task = (h_2)this.c;
            // The work is not run inline; it is handed to the task's executor d, wrapped in a new
            // u3.d0_2 with id 4.
            task.d.execute(new u3.d0_2(task, 4));
            break;
         }
         case 6:
            FirebaseMessaging.d((FirebaseMessaging)this.c);
            break;
         case 7:
            InMobiAudio.a((InMobiAudio)this.c);
            break;
         case 8:
            w5_2.b((w5_2)this.c);
            break;
         case 9:
            y5_2.z((y5_2)this.c);
            break;
         case 10:
            ((AppBackgroundAwareHandler$a)this.c).this$0.pauseAction();
            break;
         case 11:
            SmaatoSdkViewModel.b((SmaatoSdkViewModel)this.c);
            break;
         case 12:
            // The close button may be null; onNotNull runs the action only when it is set.
            com.smaato.sdk.core.util.Objects.onNotNull(((InterstitialAdActivity$a)this.c).this$0.closeButton,
                  wf.o_2.c);
            break;
         case 13:
            ((NativeAdViewModel)this.c).launchPrivacyUrl();
            break;
         case 14: {
            ResizeManager manager = (ResizeManager)this.c;
            // Acts only when manager.e is non-null.
            com.smaato.sdk.core.util.Objects.onNotNull(manager.e, new wf.q_2(manager, 10));
            break;
         }
         case 15:
            PermissionRequestAutoCloseActivity.autoClose((PermissionRequestAutoCloseActivity)this.c);
            break;
         case 16:
            drainQueue();
            break;
         case 17: {
            IabController.QueryCallback callback = (IabController.QueryCallback)this.c;
            IabController controller = IabController.instance;
            // The query is failed at once with BillingError.MISC, delivered straight to the
            // callback.
            callback.onFailed(BillingError.MISC);
            break;
         }
         case 18: {
            ProPromotionActivity activity = (ProPromotionActivity)this.c;
            Logger3 logger = ProPromotionActivity.logger;
            activity.onBackPressed();
            break;
         }
         case 19:
            BannerAd$adPlayCallback$1.a((BannerAd)this.c);
            break;
         case 20:
            BaseFullscreenAd$play$2.d((BaseFullscreenAd)this.c);
            break;
         case 21:
            MRAIDPresenter.c((MRAIDPresenter)this.c);
            break;
         case 22:
            ImageViewerActivity.hideSystemUiDelayed((ImageViewerActivity)this.c);
            break;
         case 23:
            MainNavigationController.closeDrawerDelayed((MainNavigationController)this.c);
            break;
         case 24:
            MainNavigationConversationListActionDelegate.showConversationListDelayed(
                  (MainNavigationConversationListActionDelegate)this.c);
            break;
         case 25:
            MainResultHandler.checkConversationDrawerItem((MainResultHandler)this.c);
            break;
         case 26:
            QuickSharePage.requestFocusDelayed((QuickSharePage)this.c);
            break;
         case 27:
            ActivateActivity.resetAndActivate((ActivateActivity)this.c);
            break;
         case 28:
            ContactListFragment.loadContactsDelayed((ContactListFragment)this.c);
            break;
         default:
            // Every id not listed above, negatives included, lands here and casts the target to
            // CreateNewMessageListFragment.
            CreateNewMessageListFragment.showKeyboardDelayed((CreateNewMessageListFragment)this.c);
      }
   }
}
