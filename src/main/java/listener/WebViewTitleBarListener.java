/*
 * Passes the activity's target field to its presenter's onTitleButtonClick on any title bar button
 * press, ignoring which button or action was reported.
 */
package listener;

import android.view.View;

import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.social.main.ui.activity.WebViewActivity;

public class WebViewTitleBarListener implements TitleBar.ButtonClickListener {
    public final WebViewActivity activity;

    public WebViewTitleBarListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onButtonClick(View view, TitleBar.TitleButton customView, int action) {
        this.activity.getPresenter().onTitleButtonClick(this.activity.target);
	}
}
