/*
 * Opens the developer screen on a long press in the About screen when the "developer_door_opened"
 * flag in the "app_config" preferences is set. Otherwise it shows a confirmation dialog.
 */
package app.settings.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.welvelix.ui.activity.AboutActivity;
import com.welvelix.ui.activity.developer.DeveloperActivity;

public final class DeveloperDoorLongClickListener implements View.OnLongClickListener {

    public final AboutActivity activity;

    @Override
    public final boolean onLongClick(View view) {
        AboutActivity activity = this.activity;
        Context appContext = activity.getApplicationContext();
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        // A missing preferences object or a missing key both read as closed.
        boolean isDeveloperDoorOpened = sharedPreferences != null && sharedPreferences.getBoolean("developer_door_opened", false);

        if (isDeveloperDoorOpened) {
            Context appContext2 = activity.getApplicationContext();
            Intent intent = new Intent(appContext2, DeveloperActivity.class);
            activity.startActivity(intent);
        } else {
            // The dialog is shown through the activity's fragment manager with the tag
            // "developerPanelConfirmDialog".
            AboutActivity.DeveloperPanelConfirmDialog dialogFragment = new AboutActivity.DeveloperPanelConfirmDialog();
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            dialogFragment.show(fragmentManager, "developerPanelConfirmDialog");
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    public DeveloperDoorLongClickListener(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }
}
