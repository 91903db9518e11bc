package com.velvotra.director;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velvotra.core.AdsManager;

/**
 * When the device gets a network connection again, the ads that failed to load without one are
 * loaded.
 */
public class AdsNetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            AdDirector.logger.debug("Network connected, reload ads");
            AdsManager.getInstance().reload();
        }
    }
}
