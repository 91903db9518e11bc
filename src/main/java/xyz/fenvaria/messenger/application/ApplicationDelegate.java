package xyz.fenvaria.messenger.application;

import android.app.Application;

import androidx.annotation.NonNull;

/**
 * A part of the app's setup that the Application runs at its lifecycle points.
 */
public interface ApplicationDelegate {
    default void onCreate(@NonNull Application application) {
    }

    /** Remote config can be read. */
    default void onRemoteConfigReady(@NonNull Application application) {
    }

    /** A remote config fetch completed. */
    default void onRemoteConfigRefreshed(@NonNull Application application) {
    }

    /** The app was updated from oldVersionCode to newVersionCode since its last start. */
    default void onUpgrade(@NonNull Application application, int oldVersionCode, int newVersionCode) {
    }
}
