/*
 * Finishes the SettingsActivity passed at construction on any click, whichever view raised it.
 */
package listener;

import android.view.View;

import xyz.fenvaria.messenger.activity.SettingsActivity;

public class SettingsCloseListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsCloseListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.finish();
    }
}
