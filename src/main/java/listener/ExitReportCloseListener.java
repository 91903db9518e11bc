/*
 * Finishes the ExitReportActivity passed at construction on any click, whichever view raised it.
 */
package listener;

import android.view.View;

import com.welvelix.social.main.ui.activity.ExitReportActivity;

public class ExitReportCloseListener implements View.OnClickListener {
    public final ExitReportActivity activity;

    public ExitReportCloseListener(ExitReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.finish();
    }
}
