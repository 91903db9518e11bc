package xyz.fenvaria.messenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velvotra.director.AdDirector;

import devicestore.ContactsStoreProvider;
import devicestore.TelephonyStoreProvider;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.DatabaseSQLiteHelper;
import xyz.fenvaria.messenger.shared.data.MimeType;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.data.model.Message;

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
        Settings.INSTANCE.forceUpdate(RuntimeEnvironment.getApplication());
    }

    @After
    public void endProcess() throws InterruptedException {
        // The application reads the advertising id on AsyncTask's serial executor: once a task
        // queued behind it has run, the read is over and its value can be cleared.
        CountDownLatch queued = new CountDownLatch(1);
        AsyncTask.execute(queued::countDown);
        queued.await(5, TimeUnit.SECONDS);
        AdDirector.sdkInitialized = null;
        DatabaseSQLiteHelper.Companion.reset();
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
}
