/*
 * Checks the car Bluetooth manager: adding a paired car from the scan dialog, adding through an
 * add fragment hosted by the screen itself, the permission and Bluetooth-on steps that come before
 * a scan, the guide page, and the link and close button of the empty scan page. The @Before step
 * grants BLUETOOTH_CONNECT and turns the adapter on, and single tests undo that where they need
 * to. openScan goes from settings into the manager, sets the activity field, taps add and returns
 * the scan dialog by its tag.
 */
package xyz.fenvaria.messenger.feature.carbluetooth.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashSet;

import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.Ui;
import xyz.fenvaria.messenger.activity.SettingsActivity;
import xyz.fenvaria.messenger.feature.carbluetooth.scan.CarBluetoothAddFragment;
import xyz.fenvaria.messenger.feature.carbluetooth.scan.CarBluetoothScanDialogFragment;

public class CarBluetoothManagerActivityTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openScan or by each test before use.
     */
    private CarBluetoothManagerActivity activity;

    @Before
    public void bluetoothOn() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    private DialogFragment openScan() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Ui.tapText(settings.getWindow().getDecorView(), app.getString(R.string.car_bluetooth_manager_title));
        activity = Robolectric.buildActivity(CarBluetoothManagerActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        Ui.tapText(activity.getWindow().getDecorView(), app.getString(R.string.car_bluetooth_add));
        // Null when no scan dialog was shown.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(CarBluetoothScanDialogFragment.TAG);
    }

    @Test
    public void aPairedDeviceIsAddedThenTheOverlayPermissionIsAskedFor() throws Exception {
        BluetoothDevice car = ShadowBluetoothDevice.newInstance("00:11:22:33:44:77");
        shadowOf(car).setName("Family Car");
        // A single bonded device, so the scan list has one row.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>(Collections.singleton(car)));
        DialogFragment scan = openScan();
        ListView devices = scan.requireView().findViewById(R.id.lv_car_bluetooth_scan);
        devices.measure(0, 0);
        // Forced measure and layout make the ListView create its row views; otherwise
        // getChildAt(0) would be null.
        devices.layout(0, 0, 1000, 1000);
        devices.performItemClick(devices.getChildAt(0), 0, 0);
        Ui.idle();
        scan.requireView().findViewById(R.id.tv_car_bluetooth_add).performClick();
        RecyclerView list = activity.findViewById(R.id.rv_car_bluetooth_manager);
        // The manager's list shows the new car once the asynchronous add is done.
        Ui.waitFor(() -> list.getAdapter().getItemCount() == 1);

        assertNull("no failure toast after a successful add", ShadowToast.getTextOfLatestToast());
        // The scan dialog is either being removed or already gone.
        assertTrue(scan.isRemoving() || !scan.isAdded());
        DialogFragment prompt = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("CarBluetoothFloatingWindowPermissionDialogFragment");
        // After the add, the overlay-permission prompt appears, and its set button opens the
        // overlay permission screen.
        prompt.requireView().findViewById(R.id.tv_car_bluetooth_floating_window_permission_set).performClick();
        Ui.idle();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        // The prompt is dismissed once it has opened the settings screen.
        assertTrue(!prompt.isAdded());
    }

    @Test
    public void anAddHostedByTheScreenItselfShowsNoFailure() throws Exception {
        activity = Robolectric.buildActivity(CarBluetoothManagerActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CarBluetoothAddFragment.Companion.newInstance("Van", "00:11:22:33:44:88", false))
                .commitNow();
        activity.findViewById(R.id.tv_car_bluetooth_add).performClick();
        RecyclerView list = activity.findViewById(R.id.rv_car_bluetooth_manager);
        Ui.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertNull(ShadowToast.getTextOfLatestToast());

        DialogFragment prompt = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("CarBluetoothFloatingWindowPermissionDialogFragment");
        // Close dismisses the prompt without starting any activity.
        prompt.requireView().findViewById(R.id.iv_car_bluetooth_floating_window_permission_close).performClick();
        Ui.idle();
        assertTrue(!prompt.isAdded());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutTheBluetoothPermissionAddAsksForItFirst() {
        // Overrides the grant made in @Before.
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        activity = Robolectric.buildActivity(CarBluetoothManagerActivity.class).setup().get();
        Ui.tapText(activity.getWindow().getDecorView(), app.getString(R.string.car_bluetooth_add));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.BLUETOOTH_CONNECT, request.requestedPermissions[0]);
        // Without the permission, add asks for it and opens no scan.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(CarBluetoothScanDialogFragment.TAG));

        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // Feeds a granted result by hand, as the system would after the user allows it.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        Ui.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(CarBluetoothScanDialogFragment.TAG) != null);
    }

    @Test
    public void withBluetoothOffAddAsksToTurnItOnFirst() {
        // Overrides @Before so the adapter reports Bluetooth as off.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        activity = Robolectric.buildActivity(CarBluetoothManagerActivity.class).setup().get();
        Ui.tapText(activity.getWindow().getDecorView(), app.getString(R.string.car_bluetooth_add));
        Ui.idle();
        DialogFragment ask = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(BluetoothEnableDialogFragment.TAG);
        ask.requireView().findViewById(R.id.tv_bluetooth_enable_turn_on).performClick();
        Ui.idle();
        assertTrue(!ask.isAdded());
        // Turn on dismisses the dialog and starts the system request to enable Bluetooth, for a
        // result.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());

        // An OK result from that request goes on to open the scan.
        shadowOf(activity).receiveResult(request, android.app.Activity.RESULT_OK, null);
        Ui.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(CarBluetoothScanDialogFragment.TAG) != null);
    }

    @Test
    public void theGuideOpensFromTheManagerAndBackCloses() {
        activity = Robolectric.buildActivity(CarBluetoothManagerActivity.class).setup().get();
        Ui.tapText(activity.getWindow().getDecorView(), app.getString(R.string.car_bluetooth_guide));
        CarBluetoothGuideActivity guide = Robolectric.buildActivity(CarBluetoothGuideActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        guide.findViewById(R.id.iv_car_bluetooth_guide_back).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void withNoPairedDeviceTheSettingsLinkOpensBluetoothSettings() {
        // No bonded devices are set, so the scan shows its empty page.
        DialogFragment scan = openScan();
        TextView hint = scan.requireView().findViewById(R.id.tv_car_bluetooth_empty_res_hint);
        Spanned text = (Spanned) hint.getText();
        // Clicks the first link in the hint, which opens Bluetooth settings and closes the scan.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(hint);
        Ui.idle();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, settings.getAction());
        assertTrue(!scan.isAdded());
    }

    @Test
    public void closeOfTheEmptyPageDismissesTheScan() {
        DialogFragment scan = openScan();
        scan.requireView().findViewById(R.id.iv_car_bluetooth_empty_close).performClick();
        Ui.idle();
        assertTrue(!scan.isAdded());
        // After close, the manager shows its empty-state text, since no car was added.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_car_bluetooth_manager_empty).getVisibility());
    }
}
