/*
 * Runs one of many deferred tasks through a single Runnable class. The int type fixed at
 * construction picks a branch, and target and argument carry the two values that branch casts and
 * uses. Type 0 decides whether to run the UMP consent flow for an activity. It checks a per-device
 * test entry first, then a remote setting whose default depends on whether the SIM or locale
 * country is in the EEA set. It then either completes the callback at once or requests consent.
 * Type 11 downloads a bitmap and posts the outcome to the main thread, and most other branches
 * pass target and argument to static methods of other classes.
 */
package app.ads.debug;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowInsets;
import android.webkit.WebView;

import androidx.appcompat.app.t_2;
import androidx.appcompat.widget.d1_2;

import com.velvotra.core.AdsManager;
import com.velvotra.core.ump.UmpConsentStatus;
import com.velvotra.director.AdDirector;
import com.velvotra.director.ConsentRequestCallback;
import com.velvotra.director.UmpHandleCallback;
import com.android.ex.chips.RecipientEditTextView;
import com.applovin.impl.sdk.NativeCrashReporter;
import com.applovin.impl.sdk.q_2;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.settings.SettingsProvider;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.g8_2;
import com.inmobi.media.rc_2;
import com.inmobi.media.v3_2;
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository;
import com.smaato.sdk.core.util.Threads;
import com.smaato.sdk.core.util.fi.Consumer;
import com.welvelix.common.permissionguide.activity.VivoAntiKilledGuideDialogActivity;
import com.welvelix.common.runtimepermissionguide.ui.RuntimePermissionGuideActivity;
import com.welvelix.common.runtimepermissionguide.ui.RuntimePermissionRequestActivity;
import com.unity3d.ads.core.domain.CommonInitAwaitingGetHeaderBiddingToken;
import com.vungle.ads.internal.downloader.DownloadRequest;
import com.vungle.ads.internal.load.BaseAdLoader;
import com.vungle.ads.internal.load.BaseAdLoader$assetDownloadListener$1;
import com.vungle.ads.internal.platform.AndroidPlatform;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import analytics.Analytics;
import remoteconfig.AppSettings;
import config.RemoteArray;
import remoteconfig.ConfigJson;
import crashshield.CrashGuard;
import listeners.ListenerDispatcher;
import media.MediaCallback;
import permission.GenericPermissionUtil;
import ump.UmpCallback;
import ump.UmpListenerDispatcher;
import ump.UmpHelper;
import update.ImageLoader;
import update.UpdateManager;

import xyz.fenvaria.messenger.activity.MessengerActivity;
import xyz.fenvaria.messenger.activity.main.MainSearchHelper;
import xyz.fenvaria.messenger.adapter.message.MessageColorHelper;
import xyz.fenvaria.messenger.adapter.view_holder.MessageViewHolder;
import xyz.fenvaria.messenger.fragment.InviteFriendsFragment;
import xyz.fenvaria.messenger.fragment.ScheduledMessagesFragment;
import xyz.fenvaria.messenger.fragment.camera.FotoapparatFragment;
import xyz.fenvaria.messenger.fragment.message.CreateNewMessageListFragment;
import xyz.fenvaria.messenger.fragment.message.SmartReplyManager;
import xyz.fenvaria.messenger.fragment.message.send.SendMessageManager;
import xyz.fenvaria.messenger.fragment.settings.MyAccountFragment;
import xyz.fenvaria.messenger.model.SecurityQuestionInfo;
import xyz.fenvaria.messenger.presenter.SetSecurityPresenter;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Contact;
import xyz.fenvaria.messenger.shared.data.model.Conversation;

public final class DispatchRunnable implements Runnable {
    /**
     * Chooses the branch in run. Type 14 has no branch of its own and, like any value above 28,
     * falls to the default conversation task.
     */
    public final int type;
    /**
     * First value handed to the chosen branch, held as Object and cast there. Most branches use it
     * as the receiver of the call they make.
     */
    public final Object target;
    /**
     * Second value for the branch. Some branches never read it, type 12 among them.
     */
    public final Object argument;

    /**
     * The parameter order is target, argument, type, unlike the field order. Nothing is validated
     * until run casts the values.
     */
    public DispatchRunnable(Object target, Object argument, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                {
                    // Type 0 needs an Activity target; the UmpCallback argument may be null. Null
                    // is checked only on the UMP-disabled path, before the direct calls, and
                    // otherwise goes to UmpHandleCallback as is.
                    Activity activity = (Activity) this.target;
                    UmpCallback callback = (UmpCallback) this.argument;
                    // The GAID string is read from AdDirector.sdkInitialized. A null value logs
                    // and skips the test lookup, and an empty one skips it without a log.
                    String gaid = AdDirector.sdkInitialized;
                    UmpTestConfig testConfig;
                    // A test entry matching this device's GAID overrides the UMP settings
                    findTestConfig: {
                        if (gaid != null) {
                            if (!TextUtils.isEmpty(gaid)) {
                                AppSettings settings = AppSettings.getInstance();
                                // Test entries come from the remote UmpTest array in the ads
                                // group. The first entry whose gaid equals this device's is used,
                                // and any later ones are ignored.
                                RemoteArray testArray = settings.getJsonArray(settings.getKey("ads", "UmpTest"), null);
                                if (testArray != null) {
                                    for (int i = 0; i < testArray.length(); i++) {
                                        ConfigJson item = testArray.get(i);
                                        // Null items are skipped. An entry without a gaid reads as
                                        // null, which equals never matches, so such entries can
                                        // never be chosen.
                                        if (item != null && gaid.equals(item.reader.readString(item.json, "gaid", null))) {
                                            testConfig = new UmpTestConfig();
                                            // Missing fields default to debug EEA off and UMP on,
                                            // so an entry holding only a gaid still forces UMP on
                                            // for that device.
                                            testConfig.debugEeaEnabled = item.getBoolean("debug_eea_enabled", false);
                                            testConfig.umpEnabled = item.getBoolean("ump_enabled", true);
                                            break findTestConfig;
                                        }
                                    }
                                }
                            }
                        } else {
                            AdDirector.logger.debug("Gaid is null, don't get ump test data");
                        }
                        testConfig = null;
                    }
                    // Assigned on every run, so a device that no longer matches a test entry has
                    // debug EEA switched back off.
                    UmpHelper.debugEeaEnabled = testConfig != null && testConfig.debugEeaEnabled;
                    boolean umpEnabled;
                    // A matching entry decides this on its own; the remote UmpEnabled value and
                    // the country check are then never consulted.
                    if (testConfig != null) {
                        umpEnabled = testConfig.umpEnabled;
                    } else {
                        AppSettings settings = AppSettings.getInstance();
                        // The EEA result is cached in UmpHelper.cachedInEea, so the telephony
                        // lookup runs at most once until that field is reset.
                        Boolean cachedInEea = UmpHelper.cachedInEea;
                        boolean inEea;
                        if (cachedInEea != null) {
                            inEea = cachedInEea;
                        } else {
                            // Country from the SIM card, else from the default locale
                            TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                            String simCountryIso;
                            if (telephonyManager != null) {
                                simCountryIso = telephonyManager.getSimCountryIso();
                            } else {
                                simCountryIso = null;
                            }
                            // The locale's country is used only when there is no TelephonyManager
                            // or it returns null or an empty code.
                            String country = TextUtils.isEmpty(simCountryIso) ? Locale.getDefault().getCountry() : simCountryIso;
                            Set<String> eeaCountries = UmpHelper.eeaCountries;
                            // Uppercasing with Locale.US keeps the match independent of the device
                            // language, so a SIM code of fr becomes FR before the set lookup.
                            String upperCountry = country.toUpperCase(Locale.US);
                            // The chained assignment stores the result for later runs and also
                            // uses it for this one.
                            inEea = UmpHelper.cachedInEea = eeaCountries.contains(upperCountry);
                        }
                        // The remote UmpEnabled value wins when present. Otherwise inEea is the
                        // default, so a device whose country is in the EEA set gets UMP on and any
                        // other gets it off.
                        umpEnabled = settings.getBoolean(settings.getKey("ads", "UmpEnabled"), inEea);
                    }
                    if (!umpEnabled) {
                        AdDirector.logger.debug("umpEnabled not enabled, just call callback.onNetworkRequestComplete and callback.onComplete");
                        // With UMP off, the callback completes at once. Consent info is still
                        // loaded and AdsManager is still initialised, so ads start without a consent
                        // prompt.
                        if (callback != null) {
                            callback.onNetworkRequestComplete();
                            callback.onComplete();
                        }
                        // One ConsentRequestCallback backs both listener dispatchers passed to
                        // loadConsentInfo, built with types 0 and 2.
                        ConsentRequestCallback handler = new ConsentRequestCallback(activity);
                        UmpHelper.loadConsentInfo(activity, new UmpListenerDispatcher(handler, 0), new ListenerDispatcher(handler, 2));
                        // AdsManager is told consent is ready straight after loading starts,
                        // without waiting for either listener.
                        AdsManager.getInstance().onConsentReady(activity);
                    } else {
                        AppSettings settings = AppSettings.getInstance();
                        // Defaults to true when the remote value is absent. It is saved to the
                        // th_ump_config preferences before consent is requested. apply updates the
                        // in-memory values at once and writes to disk in the background.
                        boolean useLastConsentStatus = settings.getBoolean(settings.getKey("ads", "UmpUseLastConsentStatusEnabled"), true);
                        SharedPreferences sharedPreferences = activity.getSharedPreferences("th_ump_config", Context.MODE_PRIVATE);
                        if (sharedPreferences != null) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("use_last_consent_status_enabled", useLastConsentStatus);
                            editor.apply();
                        }
                        boolean requestStarted = false;
                        // The th_ump_request_start event is sent only when no consent status is
                        // known yet. requestStarted tells UmpHandleCallback whether that event
                        // went out.
                        if (UmpHelper.getConsentStatus(activity) == UmpConsentStatus.Unknown) {
                            Analytics.getInstance().sendEvent("th_ump_request_start", null);
                            requestStarted = true;
                        }
                        UmpHelper.requestConsent(activity, new UmpHandleCallback(callback, activity, requestStarted));
                    }
                    return;
                }
            case 1:
                com.applovin.impl.adview.a_2.n((com.applovin.impl.adview.a_2) this.target, (WebView) this.argument);
                return;
            case 2:
                NativeCrashReporter.a((NativeCrashReporter) this.target, (com.applovin.impl.sdk.g_2.b) this.argument);
                return;
            case 3:
                q_2.c(((q_2) this.target), ((String) this.argument));
                return;
            case 4:
                {
                    String key = (String) this.target;
                    String value = (String) this.argument;
                    // Stores the key and value in that class's SharedPreferences. If CrashGuard
                    // reports the class as crashing, nothing is written, and any throwable inside
                    // the try goes to CrashGuard instead of propagating.
                    if (!CrashGuard.isCrashing(com.facebook.appevents.o_2.class)) {
                        try {
                            // When c.get() is false, a.b() runs first, before the static
                            // preferences field is read.
                            if (!com.facebook.appevents.o_2.c.get()) {
                                com.facebook.appevents.o_2.a.b();
                            }
                            SharedPreferences sharedPreferences = com.facebook.appevents.o_2.b;
                            sharedPreferences.edit().putString(key, value).apply();
                        } catch (Throwable e) {
                            CrashGuard.handleThrowable(e, com.facebook.appevents.o_2.class);
                        }
                    }
                    return;
                }
            case 5:
                CrashlyticsCore.f(((CrashlyticsCore) this.target), ((SettingsProvider) this.argument));
                return;
            case 6:
                g8_2.z((g8_2) this.target, (AdMetaInfo) this.argument);
                return;
            case 7:
                rc_2.b((rc_2) this.target, (Map) this.argument);
                return;
            case 8:
                v3_2.b((WindowInsets) this.target, (Context) this.argument);
                return;
            case 9:
                SmaatoSdkRepository.n(((SmaatoSdkRepository) this.target), (Consumer) this.argument);
                return;
            case 10:
                Threads.c((Runnable) this.target, (AtomicBoolean) this.argument);
                return;
            case 11:
                {
                    // The download and decode run on whatever thread executes this task, and the
                    // read blocks. Only the callbacks are posted to the main looper, so this task
                    // must not run on the main thread, where Android refuses network access.
                    String url = (String) this.target;
                    ImageLoader.LoadCallback callback = (ImageLoader.LoadCallback) this.argument;
                    InputStream inputStream = null;
                try {
                    try {
                        // A malformed URL throws MalformedURLException, which is an IOException,
                        // so it takes the same error path as a failed read.
                        URL url2 = new URL(url);
                        inputStream = FirebasePerfUrlConnection.openStream(url2);
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        // decodeStream returns null when the bytes cannot be decoded as an image.
                        // That case posts its own runnable, separate from the IOException one.
                        if (bitmap != null) {
                            new Handler(Looper.getMainLooper()).post(new t_2(callback, bitmap, 24));
                        } else {
                            new Handler(Looper.getMainLooper()).post(new androidx.activity.g_2(callback, 14));
                        }
                    } catch (IOException e) {
                        UpdateManager.logger.error(null, e);
                        new Handler(Looper.getMainLooper()).post(new d1_2(callback, 17));
                    }
                } finally {
                    // Once the stream is opened, finally closes it on every path. An error while
                    // closing is ignored, so it cannot replace the outcome already posted.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
                return;
                }
            case 12:
                {
                    Activity activity = (Activity) this.target;
                    // Reads only the target activity. The argument, a GenericPermissionUtil when
                    // built by the two-argument constructor, is not used here.
                    activity.startActivity(new Intent(activity, VivoAntiKilledGuideDialogActivity.class));
                    return;
                }
            case 13:
                {
                    RuntimePermissionRequestActivity activity = (RuntimePermissionRequestActivity) this.target;
                    List permissionGroups = (List) this.argument;
                    Intent intent = new Intent(activity, RuntimePermissionGuideActivity.class);
                    // The list is cast to Serializable for the extra, so the caller must pass a
                    // serializable List such as ArrayList, or the cast fails.
                    intent.putExtra("permission_groups", (Serializable) permissionGroups);
                    activity.startActivity(intent);
                    // Zero for both animation ids turns off the transition, so the guide screen
                    // appears without animating.
                    activity.overridePendingTransition(0, 0);
                    return;
                }
            case 15:
                // From here to 28, each branch passes target and argument straight to one static
                // method. The casts show what each caller must supply.
                CommonInitAwaitingGetHeaderBiddingToken.b(((CommonInitAwaitingGetHeaderBiddingToken) this.target), ((String) this.argument));
                return;
            case 16:
                BaseAdLoader$assetDownloadListener$1.b(((BaseAdLoader) this.target), ((DownloadRequest) this.argument));
                return;
            case 17:
                AndroidPlatform.b((AndroidPlatform) this.target, (MediaCallback) this.argument);
                return;
            case 18:
                MessengerActivity.runViewTask((View) this.target, (MessengerActivity) this.argument);
                return;
            case 19:
                MainSearchHelper.setupDeleteButton$lambda$2((MainSearchHelper) this.target, (String) this.argument);
                return;
            case 20:
                MessageColorHelper.applyContactColor((MessageViewHolder) this.target, (Contact) this.argument);
                return;
            case 21:
                InviteFriendsFragment.runWithHandler((InviteFriendsFragment) this.target, (Handler) this.argument);
                return;
            case 22:
                ScheduledMessagesFragment.runRecipientTask((RecipientEditTextView) this.target, (ScheduledMessagesFragment) this.argument);
                return;
            case 23:
                FotoapparatFragment.PhotoCallback.deliverPhoto((FotoapparatFragment) this.target, (Uri) this.argument);
                return;
            case 24:
                CreateNewMessageListFragment.showRecentContacts((List) this.target, (CreateNewMessageListFragment) this.argument);
                return;
            case 25:
                SmartReplyManager.applyReplies((List) this.target, (SmartReplyManager) this.argument);
                return;
            case 26:
                SendMessageManager.processText((SendMessageManager) this.target, (String) this.argument);
                return;
            case 27:
                MyAccountFragment.runProgressTask((ProgressDialog) this.target, (MyAccountFragment) this.argument);
                return;
            case 28:
                SetSecurityPresenter.showSecurityQuestionInfoTask((SetSecurityPresenter) this.target, (SecurityQuestionInfo) this.argument);
                return;
            default:
                // Reached for type 14 and any value above 28, so target must then be a Context and
                // argument a Conversation.
                DataSource.runConversationTask((Context) this.target, (Conversation) this.argument);
                return;
        }
    }

    /**
     * Builds a type 12 task whose target is the activity that starts the guide screen.
     */
    public DispatchRunnable(GenericPermissionUtil permissionUtil, Activity activity) {
        type = 12;
        this.argument = permissionUtil;
        this.target = activity;
    }
}
