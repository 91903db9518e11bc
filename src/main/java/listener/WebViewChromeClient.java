/*
 * Chrome client that mirrors page-loading progress in the activity's swipe refresh indicator and
 * logs the progress and page titles.
 */
package listener;

import android.webkit.WebView;

import com.welvelix.common.ui.view.ThWebView;

import com.welvelix.social.main.ui.activity.WebViewActivity;

public class WebViewChromeClient extends ThWebView.ChromeClient {
    public final WebViewActivity activity;

    public WebViewChromeClient(WebViewActivity act) {
        super(act);
        this.activity = act;
    }

    @Override
	public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
        WebViewActivity.LOG.debug("current progress: " + progress);
        // The spinner shows for every progress value below 100 and hides only at exactly 100,
        // which WebView reports when a load finishes.
        if (progress == 100) {
            this.activity.swipeRefreshLayout.setRefreshing(false);
        } else {
            this.activity.swipeRefreshLayout.setRefreshing(true);
        }
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		androidx.fragment.app.w_2.k("title：", title, WebViewActivity.LOG);
	}
}
