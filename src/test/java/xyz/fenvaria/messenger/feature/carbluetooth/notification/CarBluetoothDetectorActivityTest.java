/*
 * Robolectric tests that broadcast an ACL-connected event for a shadow Bluetooth device and take
 * the activity the app starts in response. That intent then drives CarBluetoothDetectorActivity.
 * Adding the device stores it in CarBluetoothDao and leaves one active notification, and a stored
 * device starts no activity on its next connect. Closing the screen stores nothing.
 */
package xyz.fenvaria.messenger.feature.carbluetooth.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.Ui;
import xyz.fenvaria.messenger.shared.data.dao.CarBluetoothDao;

public class CarBluetoothDetectorActivityTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantBluetooth() {
        // Runs before each test, so every broadcast sent by connect is handled with
        // BLUETOOTH_CONNECT already granted.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
    }

    /**
     * Builds a shadow device with the given address and name and sends the connect broadcast for
     * it. It runs the main looper until idle so the receiver has handled it, then returns the next
     * activity the app started, or null if it started none. The tests read null as the device not
     * being offered.
     */
    private Intent connect(String address, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        Ui.idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aNewDeviceConnectingOffersToAddItAsTheCar() throws Exception {
        Intent detected = connect("00:11:22:33:44:55", "My Car");
        CarBluetoothDetectorActivity activity = Robolectric.buildActivity(CarBluetoothDetectorActivity.class, detected).setup().get();
        assertEquals(app.getString(R.string.fill_car_bluetooth_name, "My Car"),
                ((TextView) activity.findViewById(R.id.tv_car_bluetooth_detector_name)).getText().toString());

        activity.findViewById(R.id.tv_car_bluetooth_detector_add).performClick();
        // The test waits on isFinishing so that the DAO, notification and repeat-connect checks
        // below run only after the add has completed and the activity has closed itself.
        Ui.waitFor(activity::isFinishing);

        assertEquals("My Car", CarBluetoothDao.INSTANCE.getCarBluetoothByAddress(app, "00:11:22:33:44:55").getName());
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).getActiveNotifications().length);
        // The repeat connect uses the same address, so the check proves the stored device is
        // recognised, not merely that the notification exists.
        assertNull("a known car is not offered again", connect("00:11:22:33:44:55", "My Car"));
    }

    @Test
    public void closeLeavesWithoutAdding() {
        Intent detected = connect("00:11:22:33:44:66", "Headset");
        assertNotNull(detected);
        CarBluetoothDetectorActivity activity = Robolectric.buildActivity(CarBluetoothDetectorActivity.class, detected).setup().get();
        activity.findViewById(R.id.iv_car_bluetooth_detector_close).performClick();
        // Closing finishes the activity at once, so no wait is needed before the DAO is checked
        // for the absent entry.
        assertTrue(activity.isFinishing());
        assertNull(CarBluetoothDao.INSTANCE.getCarBluetoothByAddress(app, "00:11:22:33:44:66"));
    }
}
