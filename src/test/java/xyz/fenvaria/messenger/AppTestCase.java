package xyz.fenvaria.messenger;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.Telephony;

import com.velvotra.director.AdDirector;

import devicestore.ContactsStoreProvider;
import devicestore.TelephonyStoreProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
    public void endProcess() {
        AdDirector.sdkInitialized = null;
        DatabaseSQLiteHelper.Companion.reset();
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
