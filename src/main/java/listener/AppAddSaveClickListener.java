/*
 * On click, passes the activity's current selectedApps to its presenter's addApps. The presenter
 * is cast to AppAddPresenter, so any other presenter type throws ClassCastException.
 */
package listener;

import android.view.View;

import com.welvelix.social.main.ui.activity.AppAddActivity;

import presenter.AppAddPresenter;

public class AppAddSaveClickListener implements View.OnClickListener {
    public final AppAddActivity activity;

    public AppAddSaveClickListener(AppAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        ((AppAddPresenter) this.activity.getPresenter()).addApps(this.activity.selectedApps);
    }
}
