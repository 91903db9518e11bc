package xyz.fenvaria.messenger;

import static org.robolectric.Shadows.shadowOf;

import analytics.Analytics;
import android.app.Activity;
import android.app.Dialog;
import android.app.role.RoleManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.database.CommonDatabase;
import app.sync.SyncDataHelper;
import billing.IabController;
import com.android.billingclient.api.BillingClient;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.blankj.utilcode.util.Utils;
import com.google.android.gms.ads.StandInLoads;
import com.bumptech.glide.Glide;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.velvotra.core.AdsAppStateController;
import com.velvotra.core.AdsManager;
import com.velvotra.core.AppLifecycleTracker;
import com.velvotra.director.AdDirector;
import com.velvotra.director.AppContextRegistry;
import delegates.HeldActivityHolder;
import devicestore.ContactsStoreProvider;
import devicestore.TelephonyStoreProvider;
import ecpm.EcpmSegmentManager;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import launcher.ServiceLauncher;
import controller.UsageStatsController;
import license.LicenseManager;
import log.LogTagRegistry;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowTelephony;
import remoteconfig.AppSettings;
import restriction.AdsRestriction;
import tracking.AdEventTracker;
import twitter.api.TwitterCore;
import ump.UmpHelper;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.DatabaseSQLiteHelper;
import xyz.fenvaria.messenger.shared.data.MimeType;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.data.model.Message;
import xyz.fenvaria.messenger.shared.service.QuickToolbarManager;
import xyz.fenvaria.messenger.shared.service.notification.NotificationConstants;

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
        // The device has one SIM, its default for SMS.
        ShadowSubscriptionManager.setDefaultSmsSubscriptionId(1);
        Settings.INSTANCE.forceUpdate(RuntimeEnvironment.getApplication());
    }

    @After
    public void endProcess() throws Exception {
        // The receivers work on plain threads (goAsync): each ends before this test's state is
        // cleared, so none posts to the event bus or writes to the database of the next test.
        for (Thread worker : Thread.getAllStackTraces().keySet()) {
            if (worker.getName().startsWith("Thread-")) {
                worker.join(5_000);
            }
        }
        // The application reads the advertising id on AsyncTask's serial executor: once a task
        // queued behind it has run, the read is over and its value can be cleared.
        CountDownLatch queued = new CountDownLatch(1);
        AsyncTask.execute(queued::countDown);
        queued.await(5, TimeUnit.SECONDS);
        AdDirector.sdkInitialized = null;
        endAdsProcess();
        LicenseManager.sInstance = null;
        IabController.instance = null;
        BillingClient.reset();
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(new HashMap<>());
        DatabaseSQLiteHelper.Companion.reset();
        TwitterCore.instance = null;
        LogTagRegistry.TAGS.clear();
        if (CommonDatabase.instance != null) {
            CommonDatabase.instance.close();
            CommonDatabase.instance = null;
        }
        SyncDataHelper.INSTANCE.setSyncProcess(0);
        SyncDataHelper.INSTANCE.setSyncStatus(-1);
        SyncDataHelper.INSTANCE.setSyncResult(-1);
        NotificationConstants.CONVERSATION_ID_OPEN = 0L;
        // The application that blankj's Utils and the settings read through: the next test has its own.
        clearStatic(Utils.class, "sApp");
        clearStatic(Settings.class, "appContext");
        clearStatic(QuickToolbarManager.class, "gInstance");
        clearStatic(ServiceLauncher.class, "gInstance");
        clearStatic(UsageStatsController.class, "instance");
        clearStatic(update.UpdateManager.class, "instance");
        // Glide keeps the registry it built with this test's application.
        Glide.tearDown();
        // The file provider keeps the folders of this test's application by authority.
        Field fileRoots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        fileRoots.setAccessible(true);
        ((java.util.Map<?, ?>) fileRoots.get(null)).clear();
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

    /**
     * Runs the main looper (and its clock) until the condition holds, giving the app's background
     * threads up to five seconds; fails after that.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met in time");
    }

    /** The dialog of the activity's dialog fragment with that tag, once it shows. */
    @SuppressWarnings("unchecked")
    protected static <T extends Dialog> T dialogOf(FragmentActivity activity, String tag) {
        waitUntil(() -> {
            DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
            return fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing();
        });
        return (T) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** The next activity the activity started of that type (after pending clicks ran), skipping others. */
    protected static Intent nextStarted(Activity activity, Class<?> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null
                || !type.getName().equals(intent.getComponent().getClassName())));
        return intent;
    }

    /** The row at the position of the list, once it is laid out (and the list shown). */
    protected static View rowOf(RecyclerView list, int position) {
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row at the position of the list, laid out tall enough to hold every row. */
    protected static View laidOutRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A text received from the number, stored in the app's conversation with it; returns that conversation's id. */
    protected static long storeReceivedText(Context context, String number, String text) {
        Message message = new Message();
        message.setType(Message.TYPE_RECEIVED);
        message.setData(text);
        message.setMimeType(MimeType.TEXT_PLAIN);
        message.setTimestamp(System.currentTimeMillis());
        return DataSource.INSTANCE.insertMessage(message, number, context);
    }

    /** A contact with one phone number saved in the device's contacts store. */
    protected static void addDeviceContact(Context context, String name, String number) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.DISPLAY_NAME, name);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        context.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values);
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

    /** The body of a text the app sent to the address, as the device's SMS store holds it; null if none. */
    protected static String sentTo(Context context, String address) {
        try (Cursor cursor = context.getContentResolver().query(Telephony.Sms.Sent.CONTENT_URI,
                new String[]{Telephony.Sms.BODY}, Telephony.Sms.ADDRESS + " = ?", new String[]{address}, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** A GSM SMS-DELIVER PDU in the 7-bit alphabet, as the radio hands a received text over. */
    protected static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String digits = from.replace("+", "");
        out.write(0x00);
        out.write(0x04);
        out.write(digits.length());
        out.write(0x91);
        for (int i = 0; i < digits.length(); i += 2) {
            int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
            out.write(high << 4 | (digits.charAt(i) - '0'));
        }
        out.write(0x00);
        out.write(0x00);
        out.write(new byte[]{0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00}, 0, 7);
        out.write(text.length());
        int bits = 0;
        int pending = 0;
        for (char c : text.toCharArray()) {
            pending |= (c & 0x7F) << bits;
            bits += 7;
            while (bits >= 8) {
                out.write(pending & 0xFF);
                pending >>>= 8;
                bits -= 8;
            }
        }
        if (bits > 0) {
            out.write(pending);
        }
        return out.toByteArray();
    }
}
