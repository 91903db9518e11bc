/*
 * Web client for WebViewActivity that logs page start and finish and asks the user whether to
 * continue after an SSL error. It also hands links with other schemes to other apps. http, https
 * and null URLs go to the superclass. Every other URL is turned into an intent, started from the
 * activity, and reported as handled, so the WebView does not load it.
 */
package listener;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.common.ui.view.ThWebView;
import com.welvelix.social.main.ui.activity.WebViewActivity;

import java.net.URISyntaxException;

import xyz.fenvaria.messenger.R;

public class WebViewClientImpl extends ThWebView.WebClient {
	public final WebViewActivity activity;

	public WebViewClientImpl(WebViewActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		androidx.fragment.app.w_2.k("onPageFinished ==> ", url, WebViewActivity.LOG);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		androidx.fragment.app.w_2.k("onPageStarted ==> ", url, WebViewActivity.LOG);
	}

	@Override
	public void onReceivedSslError(final WebView view, final SslErrorHandler handler,
			final SslError error) {
		// The dialog decides the outcome: Yes calls handler.proceed and No calls handler.cancel,
		// so the handler waits for the user's choice.
		ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(this.activity);
		builder.setMessage(R.string.ssl_error_message);
		builder.setPositiveButton(xyz.fenvaria.messenger.shared.R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				handler.proceed();
			}
		});
		builder.setNegativeButton(xyz.fenvaria.messenger.shared.R.string.no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				handler.cancel();
			}
		});
        Dialog alertDialog = builder.create();
        alertDialog.setOwnerActivity(this.activity);
		alertDialog.show();
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, String url) {
		androidx.fragment.app.w_2.k("==> shouldOverrideUrlLoading, url: ", url, WebViewActivity.LOG);
		if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
			Intent intent = null;
			if (url.startsWith("intent://")) {
				try {
					intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					// Adding the browsable category and clearing the component and selector mean
					// only activities that accept browsable intents can receive it, never an
					// explicitly named component.
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setComponent(null);
					intent.setSelector(null);
				} catch (URISyntaxException e) {
					WebViewActivity.LOG.error(null, e);
					// An unparseable intent URI is logged and still reported as handled, so the
					// WebView does not try to load it.
					return  true;
				}
            } else {
                // Other schemes, for example mailto: or tel:, open with a plain VIEW intent for
                // the parsed URI.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
			// NEW_TASK starts the target in its own task, and SINGLE_TOP reuses it if it is
			// already on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			try {
				this.activity.startActivity(intent);
			} catch (Exception e) {
				// A failed start, for example ActivityNotFoundException when no app handles the
				// scheme, is only logged, and true is still returned.
				WebViewActivity.LOG.error(null, e);
			}
			return true;
		} else {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
}
