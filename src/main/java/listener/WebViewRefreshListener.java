/*
 * A pull-to-refresh reloads the web view by loading its current URL again. WebViewChromeClient
 * clears the indicator once progress reaches 100.
 */
package listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvelix.social.main.ui.activity.WebViewActivity;

public class WebViewRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final WebViewActivity activity;

    public WebViewRefreshListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onRefresh() {
        this.activity.webView.loadUrl(this.activity.webView.getUrl());
	}
}
