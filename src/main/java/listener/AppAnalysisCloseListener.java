/*
 * Finishes the AppAnalysisActivity passed at construction on any click, whichever view raised it.
 */
package listener;

import android.view.View;

import com.welvelix.social.main.ui.activity.AppAnalysisActivity;

public class AppAnalysisCloseListener implements View.OnClickListener {
    public final AppAnalysisActivity activity;

    public AppAnalysisCloseListener(AppAnalysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.finish();
    }
}
