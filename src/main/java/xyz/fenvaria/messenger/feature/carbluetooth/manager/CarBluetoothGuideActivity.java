package xyz.fenvaria.messenger.feature.carbluetooth.manager;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen whose content is not part of this build; its routed controls close it.
 */
public class CarBluetoothGuideActivity extends AppCompatActivity {
    public static void onViewClick(CarBluetoothGuideActivity target, View view) {
        target.finish();
    }
}
