/*
 * Checks automatic replies to incoming texts. With auto reply on, a text gets the default message
 * of the current mode. While the feature is off, or when replies go only to contacts and the
 * sender is not one, no reply is sent. A known car connecting over Bluetooth switches to driving
 * mode. Settings are written directly by key. receive stores the text and broadcasts it as the
 * system would, then waits about half a second. sentTo yields the reply to a number, or null when
 * none was sent.
 */
package xyz.fenvaria.messenger.feature.autoreply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SubscriptionManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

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
        // Meeting mode is chosen, so its default text is the expected reply.
        Settings.INSTANCE.setValue(context, "current_auto_reply_mode_type", "meeting");

        receive("+15550101", "Are you free?");

        assertEquals(context.getString(R.string.auto_reply_default_meeting), sentTo(context, "+15550101"));
    }

    @Test
    public void noReplyWhileOffOrToANumberOutsideTheContactsWhenOnlyContactsGetOne() throws Exception {
        receive("+15550101", "Hello");
        // With no setting written, auto reply is off and nothing is sent.
        assertNull(sentTo(context, "+15550101"));

        Settings.INSTANCE.setValue(context, "auto_reply_enabled", true);
        Settings.INSTANCE.setValue(context, "only_reply_contact_enabled", true);
        addDeviceContact(context, "Ann", "+15550102");
        receive("+15550101", "Hello");
        receive("+15550102", "Hello");
        assertNull(sentTo(context, "+15550101"));
        // No mode was written here, and the contact gets the driving default.
        assertEquals(context.getString(R.string.auto_reply_default_drive), sentTo(context, "+15550102"));
    }

    @Test
    public void aKnownCarConnectingTurnsDrivingModeOnForTheNextText() throws Exception {
        Settings.INSTANCE.setValue(context, "auto_active_driving_mode_enabled", true);
        Settings.INSTANCE.setValue(context, "current_auto_reply_mode_type", "meeting");
        // The car is known by its address, which the connect broadcast below repeats.
        CarBluetoothDao.INSTANCE.insertCarBluetooth(context, "My Car", "00:11:22:33:44:55");
        // Granted so the app may read the connected device from the broadcast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")));

        receive("+15550101", "Where are you?");

        // The mode was set to meeting, but the car connection makes the reply the driving one.
        assertEquals(context.getString(R.string.auto_reply_default_drive), sentTo(context, "+15550101"));
    }

    /** A text arriving: the store gets it and the system tells the apps that may read texts. */
    private void receive(String from, String text) throws Exception {
        // The text is written to the store first, with the current time, then announced by the
        // broadcast below.
        receiveSms(context, from, text, System.currentTimeMillis());
        context.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{deliverPdu(from, text)}).putExtra("format", "3gpp")
                .putExtra(SubscriptionManager.EXTRA_SUBSCRIPTION_INDEX, 1));
        // 25 rounds of 20 ms real sleep plus 20 ms of looper time give background work and
        // main-thread posts about 500 ms to finish.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
