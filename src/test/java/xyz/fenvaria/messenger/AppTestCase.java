package xyz.fenvaria.messenger;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.Telephony;

import com.blankj.utilcode.util.Utils;
import com.velvotra.director.AdDirector;

import devicestore.ContactsStoreProvider;
import devicestore.TelephonyStoreProvider;
import xyz.fenvaria.messenger.shared.data.DatabaseSQLiteHelper;
import xyz.fenvaria.messenger.shared.data.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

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
        // Each test is a new process: utilcode's process-wide application is this test's.
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AdDirector.sdkInitialized = null;
        clearStatic(Settings.class, "appContext");
        DatabaseSQLiteHelper.Companion.reset();
    }

    private static void clearStatic(Class<?> type, String field) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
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
