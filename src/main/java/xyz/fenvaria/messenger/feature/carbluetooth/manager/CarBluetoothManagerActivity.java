/*
 * Manages the car Bluetooth list: it loads the saved devices on an IO thread into
 * CarBluetoothAdapter, deletes one when its remove button is tapped, and opens the scan dialog to
 * add one. Adding is a chain. On Android 12 and later, addDevice first requests BLUETOOTH_CONNECT.
 * It then checks that the device has Bluetooth and that it is on, with
 * BluetoothEnableDialogFragment and the system enable request in between. Each result callback
 * re-enters the chain. The list reloads after an add, after a removal, and on each
 * BluetoothStateChangeEvent received while registered with EventBus between onCreate and
 * onDestroy.
 */
package xyz.fenvaria.messenger.feature.carbluetooth.manager;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.List;
import java.util.Map;

import app.callbacks.ClickRouter;
import app.listeners.ClickDispatchListener;
import delegates.MixedCallback;
import delegates.MultiCallback;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.feature.carbluetooth.notification.CarBluetoothFloatingWindowPermissionDialogFragment;
import xyz.fenvaria.messenger.feature.carbluetooth.scan.CarBluetoothAddFragment;
import xyz.fenvaria.messenger.feature.carbluetooth.scan.CarBluetoothScanDialogFragment;
import xyz.fenvaria.messenger.shared.data.dao.CarBluetoothDao;
import xyz.fenvaria.messenger.shared.data.model.CarBluetoothEntity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import xyz.fenvaria.messenger.shared.data.event.BluetoothStateChangeEvent;

/**
 * The car Bluetooth devices that switch on driving mode: lists them, removes one, and adds one
 * of the paired devices (asking for the Bluetooth permission first, and with BluetoothEnableDialogFragment
 * to turn Bluetooth on).
 */
public class CarBluetoothManagerActivity extends AppCompatActivity implements CarBluetoothAddFragment.CarBluetoothAddCallback {

    private CarBluetoothAdapter mAdapter;
    private View mEmptyView;
    private ActivityResultLauncher<Intent> mEnableBluetoothLauncher;
    private ActivityResultLauncher<String[]> mPermissionLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_bluetooth_manager);
        mEmptyView = findViewById(R.id.tv_car_bluetooth_manager_empty);
        RecyclerView list = findViewById(R.id.rv_car_bluetooth_manager);
        list.setLayoutManager(new LinearLayoutManager(this));
        // A removal tapped in the list comes back here as the entity and is deleted by
        // removeDevice.
        mAdapter = new CarBluetoothAdapter(this::removeDevice);
        list.setAdapter(mAdapter);
        // Kind 20 of the click router routes to onViewClicked, kind 14 of the click listener to
        // onViewClick; the enable request's result goes to onActivityResultReceived, the permission
        // request's (through MultiCallback) to onPermissionsResult.
        findViewById(R.id.iv_car_bluetooth_manager_back).setOnClickListener(new ClickRouter(this, 20));
        findViewById(R.id.tv_car_bluetooth_manager_add).setOnClickListener(new ClickRouter(this, 20));
        findViewById(R.id.tv_car_bluetooth_manager_guide).setOnClickListener(new ClickDispatchListener(this, 14));
        // Both launchers are registered in onCreate because AndroidX allows registration only
        // before the activity is started.
        mEnableBluetoothLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new MixedCallback(this, 0));
        mPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                new MultiCallback(this, 0));
        loadDevices();
        // Registered here and unregistered in onDestroy, so events reach the activity only while
        // it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Back closes the screen; Add starts adding a paired device. */
    public static void onViewClicked(CarBluetoothManagerActivity activity, View view) {
        // Back and Add share one router kind, so the view id decides; any view other than Add
        // closes the screen.
        if (view.getId() == R.id.tv_car_bluetooth_manager_add) {
            activity.addDevice();
        } else {
            activity.finish();
        }
    }

    /** The guide link. */
    public static void onViewClick(CarBluetoothManagerActivity activity, View view) {
        activity.startActivity(new Intent(activity, CarBluetoothGuideActivity.class));
    }

    /** Bluetooth was turned on (or not) at our request. */
    public static void onActivityResultReceived(CarBluetoothManagerActivity activity, ActivityResult result) {
        // A declined or cancelled request leaves the user on the list with nothing more shown.
        if (result.getResultCode() == RESULT_OK) {
            activity.showBondedDevices();
        }
    }

    /** The Bluetooth permission was granted (or not) at our request. */
    public static void onPermissionsResult(CarBluetoothManagerActivity activity, Map<String, Boolean> result) {
        // Every requested permission must be granted; addDevice then runs again and, with the
        // permission held, moves on to the Bluetooth checks instead of asking again.
        if (!result.containsValue(false)) {
            activity.addDevice();
        }
    }

    private void addDevice() {
        // getDefaultAdapter gives null on hardware without Bluetooth, which the second branch
        // reports with a toast.
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // The permission check comes first; below Android 12 it is skipped, since
        // BLUETOOTH_CONNECT exists only from that version on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(this,
                Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            mPermissionLauncher.launch(new String[]{Manifest.permission.BLUETOOTH_CONNECT});
        } else if (bluetooth == null) {
            Toast.makeText(this, R.string.car_bluetooth_unavailable, Toast.LENGTH_SHORT).show();
        } else if (!bluetooth.isEnabled()) {
            // The dialog's Turn on button calls requestEnableBluetooth on this activity.
            new BluetoothEnableDialogFragment().showSafely(this, BluetoothEnableDialogFragment.TAG);
        } else {
            showBondedDevices();
        }
    }

    /** "Turn on" of the Bluetooth dialog: the system is asked to turn Bluetooth on. */
    void requestEnableBluetooth() {
        // The result returns to onActivityResultReceived, which opens the scan dialog on
        // RESULT_OK.
        mEnableBluetoothLauncher.launch(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
    }

    private void showBondedDevices() {
        // Reached from addDevice once every check passes, or after the system enable request
        // succeeds.
        new CarBluetoothScanDialogFragment().show(getSupportFragmentManager(), CarBluetoothScanDialogFragment.TAG);
    }

    /** A car was added from the scan dialog: the list shows it, and the overlay permission is asked for if missing. */
    @Override
    public void onCompleteAddCarBluetooth(CarBluetoothEntity carBluetooth, boolean switchAutoDrivingMode) {
        loadDevices();
        // The overlay permission dialog is shown after each add for as long as the app cannot draw
        // over other apps.
        if (!Settings.canDrawOverlays(this)) {
            CarBluetoothFloatingWindowPermissionDialogFragment.Companion.show(this);
        }
    }

    private void removeDevice(final CarBluetoothEntity device) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() {
                // Deletes by the entity's id on an IO thread; the list reloads on the main thread
                // once the delete is done.
                CarBluetoothDao.INSTANCE.deleteCarBluetooth(CarBluetoothManagerActivity.this, device.getId());
                return null;
            }

            @Override
            public void onSuccess(Object result) {
                loadDevices();
            }
        });
    }

    /** Bluetooth was turned on or off: the list shows again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothStateChange(BluetoothStateChangeEvent event) {
        loadDevices();
    }

    private void loadDevices() {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<CarBluetoothEntity>>() {
            @Override
            public List<CarBluetoothEntity> doInBackground() {
                return CarBluetoothDao.INSTANCE.getAllCarBluetooth(CarBluetoothManagerActivity.this);
            }

            @Override
            public void onSuccess(List<CarBluetoothEntity> devices) {
                // The load may finish after the screen is closed, so the adapter and views of a
                // finishing or destroyed activity are left untouched.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                mAdapter.setDevices(devices);
                // The empty message is shown exactly when the loaded list has no devices.
                mEmptyView.setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
