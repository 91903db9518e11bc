/*
 * Hosts a web view for a title and a URL that open() passes as EXTRA_TITLE and EXTRA_TEXT. The
 * title bar gets a close button and one extra button. Their listeners, the swipe-refresh listener,
 * the WebViewClient and the chrome client each receive this activity and can reach its public
 * fields swipeRefreshLayout, webView and target. WebViewPresenter, named in the annotation,
 * provides the method that hands a URL to an outside viewer. Back steps through the page history
 * before leaving, and the web view is destroyed along with the activity.
 */
package com.welvelix.social.main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.social.main.ui.presenter.WebViewPresenter;

import listener.WebViewChromeClient;
import listener.WebViewClientImpl;
import listener.WebViewCloseClickListener;
import listener.WebViewRefreshListener;
import listener.WebViewTitleBarListener;
import logging.Logger3;
import mvp.BasePresenterActivity;
import mvp.PresenterClass;
import xyz.fenvaria.messenger.R;

/**
 * A web page of the social module (the H5 games), opened with its title and address; the
 * title-bar button opens it in the browser.
 */
@PresenterClass(WebViewPresenter.class)
public class WebViewActivity extends BasePresenterActivity<WebViewPresenter> {
    /**
     * WebViewPresenter logs through this logger when no app can show a URL.
     */
    public static final Logger3 LOG = Logger3.forClass(WebViewActivity.class);

    public SwipeRefreshLayout swipeRefreshLayout;
    public WebView webView;
    /** The page's address. */
    public String target;

    /**
     * onCreate reads back these same two extra keys: EXTRA_TEXT for the URL and EXTRA_TITLE for
     * the title.
     */
    public static void open(Context context, String title, String url) {
        context.startActivity(new Intent(context, WebViewActivity.class)
                .putExtra(Intent.EXTRA_TITLE, title).putExtra(Intent.EXTRA_TEXT, url));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // target is assigned before the listeners below are created, so they can read it.
        target = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.backButton = new TitleBar.BackButton(new TitleBar.IconRes(R.drawable.ic_close), new WebViewCloseClickListener(this));
        titleBar.getConfigure().setTitle(TitleBar.TitleMode.View, getIntent().getStringExtra(Intent.EXTRA_TITLE)).apply();
        titleBar.items.add(new TitleBar.TitleButton(new TitleBar.IconRes(R.drawable.ic_more_main),
                new TitleBar.TextRes(getString(R.string.social_open_in_browser)), new WebViewTitleBarListener(this)));
        titleBar.refresh();

        swipeRefreshLayout = findViewById(R.id.srl_web_view);
        swipeRefreshLayout.setOnRefreshListener(new WebViewRefreshListener(this));
        webView = findViewById(R.id.wv_web_view);
        // JavaScript is turned on so that scripted pages can run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClientImpl(this));
        webView.setWebChromeClient(new WebViewChromeClient(this));
        webView.loadUrl(target);
    }

    /** Back goes back in the page's history first. */
    @Override
    public void onBackPressed() {
        // goBack runs only while there is history. Once the history is exhausted, back falls
        // through to the normal close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed before super.onDestroy so the page stops and its resources are
        // released when the screen goes away.
        webView.destroy();
        super.onDestroy();
    }
}
