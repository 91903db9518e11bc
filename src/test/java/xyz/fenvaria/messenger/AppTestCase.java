package xyz.fenvaria.messenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.role.RoleManager;
import android.content.ContentValues;
import android.widget.TextView;
import android.view.ViewGroup;
import android.view.View;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.provider.Telephony;

import com.android.billingclient.api.BillingClient;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.blankj.utilcode.util.Utils;
import com.google.android.gms.ads.StandInLoads;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.velvotra.core.AdsAppStateController;
import com.velvotra.core.AdsManager;
import com.velvotra.core.AppLifecycleTracker;
import com.velvotra.director.AdDirector;
import com.velvotra.director.AppContextRegistry;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;

import analytics.Analytics;
import delegates.HeldActivityHolder;
import ecpm.EcpmSegmentManager;
import license.LicenseManager;
import remoteconfig.AppSettings;
import restriction.AdsRestriction;
import tracking.AdEventTracker;
import ump.UmpHelper;

import devicestore.ContactsStoreProvider;
import devicestore.TelephonyStoreProvider;
import xyz.fenvaria.messenger.shared.data.Settings;


import java.util.HashMap;

import billing.IabController;

import org.greenrobot.eventbus.EventBus;
import launcher.ServiceLauncher;
import xyz.fenvaria.messenger.shared.service.QuickToolbarManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephony;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.sync.SyncDataHelper;
import xyz.fenvaria.messenger.shared.data.DatabaseSQLiteHelper;

import xyz.fenvaria.messenger.shared.data.DatabaseSQLiteHelper;

/**
 * Base of the Robolectric tests and of the start command. Each test gets the device's message and
 * contact stores (the stand-ins in stubs/devicestore). Robolectric creates a new Application for
 * each test but keeps the app's static state in one JVM, where a real device would start a new
 * process: what the app sets once per process is cleared after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    @Before
    public void registerDeviceStores() {
        Robolectric.buildContentProvider(TelephonyStoreProvider.class).create("sms;mms;mms-sms");
        Robolectric.buildContentProvider(ContactsStoreProvider.class).create("com.android.contacts");
        // The device's own messaging app is its default SMS app until the user picks this one.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.messaging");
    }

    @After
    public void endProcess() throws Exception {
        AdDirector.sdkInitialized = null;
        endAdsProcess();
        LicenseManager.sInstance = null;
        IabController.instance = null;
        BillingClient.reset();
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(new HashMap<>());
        DatabaseSQLiteHelper.Companion.reset();
        SyncDataHelper.INSTANCE.setSyncProcess(0);
        SyncDataHelper.INSTANCE.setSyncStatus(-1);
        SyncDataHelper.INSTANCE.setSyncResult(-1);
        // The application that blankj's Utils and the settings read through: the next test has its own.
        clearStatic(Utils.class, "sApp");
        clearStatic(Settings.class, "appContext");
        clearStatic(QuickToolbarManager.class, "gInstance");
        clearStatic(ServiceLauncher.class, "gInstance");
    }

    private static void clearStatic(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** The ads stack, its remote config, licence, analytics and event bus: set up once per process. */
    private static void endAdsProcess() throws Exception {
        if (AdDirector.adTimer != null) {
            AdDirector.adTimer.cancel();
        }
        AdDirector.adTimer = null;
        AdDirector.application = null;
        AdDirector.adsDelegate = null;
        AdDirector.isInitialized = false;
        AdDirector.initMediation = null;
        AdDirector.lastInterstitialTime = 0L;
        AdDirector.lastAppOpenTime = 0L;
        AdDirector.firstUmpPending = false;
        AdDirector.updateUmpPending = false;
        for (Collection<?> c : Arrays.asList(AdDirector.disabledScenes, AdDirector.interstitialExcludeScenes,
                AdDirector.appOpenWhitelist, AdDirector.appOpenBlacklist,
                AdDirector.sceneInterstitialTimes.keySet(), AdDirector.sceneAppOpenTimes.keySet())) {
            c.clear();
        }
        AppContextRegistry.holder = null;
        HeldActivityHolder.getInstance().heldActivity = null;
        UmpHelper.cachedInEea = null;
        UmpHelper.debugEeaEnabled = false;
        UmpHelper.enabled = false;
        AdEventTracker.instance = null;
        StandInLoads.fill = false;
        MaxInterstitialAd.fill = false;
        for (Class<?> type : Arrays.asList(AdsManager.class, AdsAppStateController.class, AppLifecycleTracker.class,
                EcpmSegmentManager.class, AdsRestriction.class, AppSettings.class, FirebaseRemoteConfig.class,
                AppLovinSdk.class, Analytics.class, EventBus.class, LicenseManager.class)) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** The user accepts the request to make this app the default SMS app: the system gives it the SMS role. */
    protected static void becomeDefaultSmsApp(Context context) {
        shadowOf(context.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_SMS);
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(context.getPackageName());
    }

    /**
     * Lets the main looper run in steps of 50 ms, while background work goes on, until done holds;
     * false if it didn't within maxMs.
     */
    protected static boolean idleUntil(BooleanSupplier done, long maxMs) {
        for (long waited = 0; !done.getAsBoolean(); waited += 50) {
            if (waited > maxMs) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return true;
    }

    /** The texts the user sees on the activity's screen, in layout order. */
    protected static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** A text message arriving on the device, as the telephony stack stores it. */
    protected static Uri receiveSms(Context context, String from, String body, long date) {
        ContentValues values = new ContentValues();
        values.put(Telephony.Sms.ADDRESS, from);
        values.put(Telephony.Sms.BODY, body);
        values.put(Telephony.Sms.DATE, date);
        values.put(Telephony.Sms.READ, 0);
        return context.getContentResolver().insert(Telephony.Sms.Inbox.CONTENT_URI, values);
    }
}
