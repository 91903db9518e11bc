/*
 * Title bar button handler that switches the activity's titleBar into Search mode on any button
 * press. It ignores the view, button and action arguments.
 */
package listener;

import android.view.View;

import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.social.main.ui.activity.AppAddActivity;

public class AppAddTitleBarListener implements TitleBar.ButtonClickListener {
    public final AppAddActivity activity;

    public AppAddTitleBarListener(AppAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(View view, TitleBar.TitleButton customView, int action) {
        this.activity.titleBar.setTitleMode(TitleBar.TitleMode.Search);
    }
}
