/*
 * Holds the AppAddActivity it was given as a TitleBar search listener and overrides no callback
 * here.
 */
package listener;

import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.social.main.ui.activity.AppAddActivity;

public class AppAddTitleBarCallback implements TitleBar.SearchListener {
    public final AppAddActivity activity;

    public AppAddTitleBarCallback(AppAddActivity activity) {
        this.activity = activity;
    }
}
