package xyz.fenvaria.messenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.role.RoleManager;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Telephony;

import com.android.billingclient.api.BillingClient;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.velvotra.director.AdDirector;

import devicestore.ContactsStoreProvider;
import devicestore.TelephonyStoreProvider;
import xyz.fenvaria.messenger.shared.data.Settings;

import java.lang.reflect.Field;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import billing.IabController;
import controller.UsageStatsController;
import license.LicenseManager;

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
    }

    @After
    public void endProcess() throws ReflectiveOperationException, InterruptedException {
        // The ads' start step (AdsAppDelegate) may still be queued on AsyncTask's serial executor:
        // it ends before the state it sets is cleared.
        CountDownLatch queued = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(queued::countDown);
        queued.await(10, TimeUnit.SECONDS);
        AdDirector.sdkInitialized = null;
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
        clearStatic(UsageStatsController.class, "instance");
        // Glide keeps the registry it built with this test's application.
        Glide.tearDown();
    }

    private static void clearStatic(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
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
