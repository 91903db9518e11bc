/*
 * Click handler that puts the activity's titleBar back into View mode, reversing the Search mode
 * that AppAddTitleBarListener sets.
 */
package listener;

import android.view.View;

import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.social.main.ui.activity.AppAddActivity;

public class AppAddTitleModeClickListener implements View.OnClickListener {
    public final AppAddActivity activity;

    public AppAddTitleModeClickListener(AppAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.titleBar.setTitleMode(TitleBar.TitleMode.View);
    }
}
