package com.welvelix.social.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvelix.common.ui.view.TitleBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;

public class WebViewActivityTest extends AppTestCase {
    @Test
    public void thePageLoadsOpensInTheBrowserHandsOnAppLinksAsksOnSslErrorsAndCloses() {
        SocialMainActivity social = Robolectric.buildActivity(SocialMainActivity.class).setup().get();
        // openH5Game starts the screen; its intent is read back from the shadow and built here.
        social.openH5Game();
        Intent intent = shadowOf(social).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("https://games.example/h5/", shadowOf(page.webView).getLastLoadedUrl());
        TitleBar titleBar = page.findViewById(R.id.title_bar);

        // Title bar item 0 hands the current URL to another app with ACTION_VIEW.
        titleBar.items.get(0).listener.onButtonClick(page.webView, titleBar.items.get(0), 0);
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://games.example/h5/"), browser.getData());

        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        // false means the WebView loads an ordinary web link itself.
        assertFalse(client.shouldOverrideUrlLoading(page.webView, "https://games.example/h5/level2"));
        assertTrue(client.shouldOverrideUrlLoading(page.webView,
                "intent://play/1#Intent;scheme=game;package=com.game.app;end"));
        Intent appLink = shadowOf(page).getNextStartedActivity();
        assertEquals("com.game.app", appLink.getPackage());
        assertTrue(appLink.hasCategory(Intent.CATEGORY_BROWSABLE));

        // A one-element array lets the anonymous handler record the call, since captured locals
        // must be effectively final.
        boolean[] proceeded = new boolean[1];
        // The SslError argument is null; the page is expected to ask in a dialog, and pressing its
        // positive button should call proceed.
        client.onReceivedSslError(page.webView, new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }
        }, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Allows up to 500 ms in case proceed is reached through posted work.
        assertTrue(idleUntil(() -> proceeded[0], 500));

        // Progress below 100 shows the spinner and 100 hides it.
        shadowOf(page.webView).getWebChromeClient().onProgressChanged(page.webView, 40);
        assertTrue(page.swipeRefreshLayout.isRefreshing());
        shadowOf(page.webView).getWebChromeClient().onProgressChanged(page.webView, 100);
        assertFalse(page.swipeRefreshLayout.isRefreshing());

        // The back button's listener is expected to finish the page.
        titleBar.backButton.listener.onClick(page.webView);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPullOnThePageReloadsTheCurrentPage() throws ReflectiveOperationException {
        // A data: URL gives an inline page, so nothing is fetched from the network.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra(Intent.EXTRA_TEXT, "data:text/html,<a href='2'>next</a>")).setup().get();
        String url = "data:text/html,<p>2</p>";
        // The shadow's history now ends with url, which a reload is expected to load again.
        shadowOf(page.webView).pushEntryToHistory(url);
        long t = SystemClock.uptimeMillis();
        // Down at y 100, a move to y 1500 and up form a long downward drag, which the
        // SwipeRefreshLayout around the WebView should take as a pull.
        page.webView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        page.webView.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 1500, 0));
        page.webView.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 1500, 0));
        assertTrue(page.swipeRefreshLayout.isRefreshing());
        // Robolectric draws no frames, so the spinner's settling never hands the pull on: its listener does.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.swipeRefreshLayout)).onRefresh();
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
    }
}
