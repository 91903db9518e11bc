/*
 * Finishes the WebViewActivity passed at construction on any click, whichever view raised it.
 */
package listener;

import android.view.View;

import com.welvelix.social.main.ui.activity.WebViewActivity;

public class WebViewCloseClickListener implements View.OnClickListener {
    public final WebViewActivity activity;

    public WebViewCloseClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.finish();
    }
}
