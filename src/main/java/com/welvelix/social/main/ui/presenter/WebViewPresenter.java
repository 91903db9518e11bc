/*
 * Hands a URL to whatever app handles ACTION_VIEW, using the attached activity to start it.
 * Nothing happens once the view is gone, and a missing handler is only logged.
 */
package com.welvelix.social.main.ui.presenter;

import android.content.Intent;
import android.net.Uri;

import com.welvelix.social.main.ui.activity.WebViewActivity;

import mvp.BasePresenter;

/** The web page's title-bar button opens the page in the browser. */
public class WebViewPresenter extends BasePresenter<WebViewActivity> {
    public void onTitleButtonClick(String url) {
        WebViewActivity view = getView();
        if (view == null) {
            return;
        }
        try {
            view.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            WebViewActivity.LOG.error("No browser for " + url, e);
        }
    }
}
