package xyz.fenvaria.messenger.feature.carbluetooth.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.ClickRouter;
import app.listeners.ClickDispatchListener;
import delegates.MixedCallback;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.dao.CarBluetoothDao;
import xyz.fenvaria.messenger.shared.data.model.CarBluetoothEntity;

/**
 * The car Bluetooth devices that switch on driving mode: lists them, removes one, and adds one
 * of the paired devices (asking to turn Bluetooth on first).
 */
public class CarBluetoothManagerActivity extends AppCompatActivity {

    private CarBluetoothAdapter mAdapter;
    private View mEmptyView;
    private ActivityResultLauncher<Intent> mEnableBluetoothLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_bluetooth_manager);
        mEmptyView = findViewById(R.id.tv_car_bluetooth_manager_empty);
        RecyclerView list = findViewById(R.id.rv_car_bluetooth_manager);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CarBluetoothAdapter(this::removeDevice);
        list.setAdapter(mAdapter);
        // Kind 20 of the click router routes to onViewClicked, kind 14 of the click listener to
        // onViewClick; the enable request's result goes to onActivityResultReceived.
        findViewById(R.id.iv_car_bluetooth_manager_back).setOnClickListener(new ClickRouter(this, 20));
        findViewById(R.id.tv_car_bluetooth_manager_add).setOnClickListener(new ClickRouter(this, 20));
        findViewById(R.id.tv_car_bluetooth_manager_guide).setOnClickListener(new ClickDispatchListener(this, 14));
        mEnableBluetoothLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new MixedCallback(this, 0));
        loadDevices();
    }

    /** Back closes the screen; Add starts adding a paired device. */
    public static void onViewClicked(CarBluetoothManagerActivity activity, View view) {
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
        if (result.getResultCode() == RESULT_OK) {
            activity.showBondedDevices();
        }
    }

    private void addDevice() {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        if (bluetooth == null) {
            Toast.makeText(this, R.string.car_bluetooth_unavailable, Toast.LENGTH_SHORT).show();
        } else if (!bluetooth.isEnabled()) {
            mEnableBluetoothLauncher.launch(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        } else {
            showBondedDevices();
        }
    }

    private void showBondedDevices() {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        final List<BluetoothDevice> devices = new ArrayList<>();
        try {
            if (bluetooth != null && bluetooth.getBondedDevices() != null) {
                devices.addAll(bluetooth.getBondedDevices());
            }
        } catch (SecurityException e) {
            // Without the Bluetooth permission the paired devices cannot be read.
        }
        if (devices.isEmpty()) {
            Toast.makeText(this, R.string.car_bluetooth_no_bonded, Toast.LENGTH_SHORT).show();
            return;
        }
        final String[] names = new String[devices.size()];
        for (int i = 0; i < devices.size(); i++) {
            String name = null;
            try {
                name = devices.get(i).getName();
            } catch (SecurityException e) {
                // Shown by address below.
            }
            names[i] = name == null ? devices.get(i).getAddress() : name;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.car_bluetooth_add)
                .setItems(names, (dialog, which) -> saveDevice(names[which], devices.get(which).getAddress()))
                .show();
    }

    private void saveDevice(final String name, final String address) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() {
                CarBluetoothDao.INSTANCE.insertCarBluetooth(CarBluetoothManagerActivity.this, name, address);
                return null;
            }

            @Override
            public void onSuccess(Object result) {
                loadDevices();
            }
        });
    }

    private void removeDevice(final CarBluetoothEntity device) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() {
                CarBluetoothDao.INSTANCE.deleteCarBluetooth(CarBluetoothManagerActivity.this, device.getId());
                return null;
            }

            @Override
            public void onSuccess(Object result) {
                loadDevices();
            }
        });
    }

    private void loadDevices() {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<CarBluetoothEntity>>() {
            @Override
            public List<CarBluetoothEntity> doInBackground() {
                return CarBluetoothDao.INSTANCE.getAllCarBluetooth(CarBluetoothManagerActivity.this);
            }

            @Override
            public void onSuccess(List<CarBluetoothEntity> devices) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                mAdapter.setDevices(devices);
                mEmptyView.setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
