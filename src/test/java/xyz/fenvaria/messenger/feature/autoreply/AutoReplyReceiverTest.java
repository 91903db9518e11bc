package xyz.fenvaria.messenger.feature.autoreply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.telephony.SubscriptionManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.data.dao.CarBluetoothDao;

public class AutoReplyReceiverTest extends AppTestCase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void incomingTextGetsTheChosenMessageOfTheModeThatIsOn() throws Exception {
        Settings.INSTANCE.setValue(context, "auto_reply_enabled", true);
        Settings.INSTANCE.setValue(context, "current_auto_reply_mode_type", "meeting");

        receive("+15550101", "Are you free?");

        assertEquals(context.getString(R.string.auto_reply_default_meeting), sentTo("+15550101"));
    }

    @Test
    public void noReplyWhileOffOrToANumberOutsideTheContactsWhenOnlyContactsGetOne() throws Exception {
        receive("+15550101", "Hello");
        assertNull(sentTo("+15550101"));

        Settings.INSTANCE.setValue(context, "auto_reply_enabled", true);
        Settings.INSTANCE.setValue(context, "only_reply_contact_enabled", true);
        addContact("Ann", "+15550102");
        receive("+15550101", "Hello");
        receive("+15550102", "Hello");
        assertNull(sentTo("+15550101"));
        assertEquals(context.getString(R.string.auto_reply_default_drive), sentTo("+15550102"));
    }

    @Test
    public void aKnownCarConnectingTurnsDrivingModeOnForTheNextText() throws Exception {
        Settings.INSTANCE.setValue(context, "auto_active_driving_mode_enabled", true);
        Settings.INSTANCE.setValue(context, "current_auto_reply_mode_type", "meeting");
        CarBluetoothDao.INSTANCE.insertCarBluetooth(context, "My Car", "00:11:22:33:44:55");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")));

        receive("+15550101", "Where are you?");

        assertEquals(context.getString(R.string.auto_reply_default_drive), sentTo("+15550101"));
    }

    /** A text arriving: the store gets it and the system tells the apps that may read texts. */
    private void receive(String from, String text) throws Exception {
        receiveSms(context, from, text, System.currentTimeMillis());
        context.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{deliverPdu(from, text)}).putExtra("format", "3gpp")
                .putExtra(SubscriptionManager.EXTRA_SUBSCRIPTION_INDEX, 1));
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private String sentTo(String address) {
        try (Cursor cursor = context.getContentResolver().query(Telephony.Sms.Sent.CONTENT_URI,
                new String[]{Telephony.Sms.BODY}, Telephony.Sms.ADDRESS + " = ?", new String[]{address}, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    private void addContact(String name, String number) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, name);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        context.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values);
    }

    /** A GSM SMS-DELIVER PDU in the 7-bit alphabet, as the radio hands a received text over. */
    private static byte[] deliverPdu(String from, String text) {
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
