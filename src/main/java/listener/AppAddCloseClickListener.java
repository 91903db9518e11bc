/*
 * Finishes the AppAddActivity passed at construction whenever a click arrives, whichever view was
 * clicked.
 */
package listener;

import android.view.View;

import com.welvelix.social.main.ui.activity.AppAddActivity;

public class AppAddCloseClickListener implements View.OnClickListener {
    public final AppAddActivity activity;

    public AppAddCloseClickListener(AppAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.finish();
    }
}
