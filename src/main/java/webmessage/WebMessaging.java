package webmessage;

import android.net.Uri;
import android.webkit.WebView;

/** Messages posted from a web view to the app. */
public final class WebMessaging {
    private WebMessaging() {
    }

    public interface MessageListener {
        void onPostMessage(WebView webView, WebMessage message, Uri sourceOrigin, boolean isMainFrame, ReplyProxy replyProxy);
    }
}
