package xyz.fenvaria.messenger.feature.carbluetooth.manager;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.ClickDispatchListener;
import xyz.fenvaria.messenger.R;

/**
 * How car Bluetooth works: a car added here turns driving mode on when it connects. Back closes it.
 */
public class CarBluetoothGuideActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_bluetooth_guide);
        // Kind 13 of the click listener routes back to onViewClick.
        findViewById(R.id.iv_car_bluetooth_guide_back).setOnClickListener(new ClickDispatchListener(this, 13));
    }

    public static void onViewClick(CarBluetoothGuideActivity target, View view) {
        target.finish();
    }
}
