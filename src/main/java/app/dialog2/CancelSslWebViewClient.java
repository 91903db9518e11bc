/*
 * Web view client that cancels the request on every SSL error instead of proceeding.
 */
package app.dialog2;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CancelSslWebViewClient extends WebViewClient {
    
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        // Cancelling the handler stops the load of the page that failed the SSL check.
        handler.cancel();
    }
    
}
