/*
 * Drives the chrome and web view clients of a NestedScrollWebView hosted in a small DialogHelper
 * screen under Robolectric. The tests check that page alerts, confirms, before-unload and text
 * prompts, HTTP sign-in, location and camera requests each open a dialog whose buttons answer the
 * page's callback. openPage runs before every test: it builds and resumes the host and takes the
 * chrome client from its web view. shown() drains the main looper before it reads the newest
 * dialog, and press() drains it again after a click, so answers have landed before the assertions
 * read them. A last test checks that a drag the page does not use scrolls a scrolling parent.
 */
package com.welvelix.common.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.dialog2.NestedScrollWebView;
import base.DialogHelper;
import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;

public class ThWebViewTest extends AppTestCase {
    /** A screen of the app's kind (a DialogHelper) showing a page in the web view. */
    public static class Host extends DialogHelper {
        /**
         * Set in onCreate; the tests reach it through controller.get().
         */
        NestedScrollWebView webView;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Applied before super.onCreate so the theme is already in force when the window and
            // the AppCompat dialogs read their attributes.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            webView = new NestedScrollWebView(this, null);
            setContentView(webView);
            // The base URL gives the page the same origin that the tests pass as the url argument
            // of the dialog callbacks.
            webView.loadDataWithBaseURL("https://page.example/", "<html><body>page</body></html>", "text/html", "utf-8", null);
        }
    }

    /**
     * Built and set up afresh for each test by openPage.
     */
    private ActivityController<Host> controller;
    /**
     * The chrome client found on the host's web view; the cast in openPage fails the test if it is
     * of another type.
     */
    private ThWebView.ChromeClient chrome;
    /**
     * Callback answers as text, in arrival order, so one equality check covers a whole sequence;
     * each test instance starts with it empty.
     */
    private final List<String> answers = new ArrayList<>();

    @Before
    public void openPage() {
        // setup() runs create, start and resume, so the screen is active when dialogs are asked
        // for; the paused-screen test pauses it afterwards.
        controller = Robolectric.buildActivity(Host.class).setup();
        chrome = (ThWebView.ChromeClient) controller.get().webView.getWebChromeClient();
    }

    private JsResult jsResult() {
        // The lambda is the result's receiver and logs confirm or cancel into answers once the
        // result is answered.
        return new JsResult(r -> answers.add(r.getResult() ? "confirm" : "cancel"));
    }

    /** Robolectric's JsResult records a cancel instead of reporting it. */
    private static String answer(JsResult result) {
        // A recorded cancel is checked first, then a confirmed result; "none" means the result was
        // never answered.
        return shadowOf(result).wasCancelled() ? "cancel" : result.getResult() ? "confirm" : "none";
    }

    private static AlertDialog shown() {
        // Draining the looper first lets any posted work that shows the dialog run; the assertion
        // then fails the test if the latest dialog is not showing.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * button is one of DialogInterface's BUTTON_ constants; the drain after the click lets its
     * handler and any posted work finish before the caller asserts.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alertOfThePageShowsItsMessageAndOkAnswersIt() {
        chrome.onJsAlert(controller.get().webView, "https://page.example/", "Saved", jsResult());
        AlertDialog dialog = shown();
        // android.R.id.message is the text view that AlertDialog puts its message in.
        assertEquals("Saved", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("confirm"), answers);
    }

    @Test
    public void confirmBeforeUnloadAndPromptAnswerThePage() {
        NestedScrollWebView view = controller.get().webView;
        JsResult ok = jsResult();
        // Positive on a confirm should confirm, negative on a second confirm should cancel, and
        // positive on the before-unload dialog should confirm.
        chrome.onJsConfirm(view, "https://page.example/", "Delete?", ok);
        press(shown(), DialogInterface.BUTTON_POSITIVE);
        JsResult no = jsResult();
        chrome.onJsConfirm(view, "https://page.example/", "Delete?", no);
        press(shown(), DialogInterface.BUTTON_NEGATIVE);
        JsResult leave = jsResult();
        chrome.onJsBeforeUnload(view, "https://page.example/", "Leave page?", leave);
        press(shown(), DialogInterface.BUTTON_POSITIVE);
        // answer() reads each result directly, because the cancel of the second confirm is
        // recorded on the result and does not reach answers.
        assertEquals(List.of("confirm", "cancel", "confirm"), List.of(answer(ok), answer(no), answer(leave)));

        String[] text = new String[1];
        // The receiver copies the typed text out of the JsPromptResult into a one-slot array,
        // which the lambda can write to.
        chrome.onJsPrompt(view, "https://page.example/", "Name?", "Ann", new JsPromptResult(r -> text[0] = ((JsPromptResult) r).getStringResult()));
        AlertDialog prompt = shown();
        EditText field = prompt.findViewById(R.id.et_value);
        // The page's default value is in the field before it is edited.
        assertEquals("Ann", field.getText().toString());
        field.setText("Bob");
        press(prompt, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Bob", text[0]);
    }

    @Test
    public void signInPassesTheTypedNameAndPasswordAndCancelCancels() {
        String[] got = new String[2];
        boolean[] cancelled = new boolean[1];
        // Records what the dialog passes on, so the test can check the typed credentials and the
        // cancel without a server.
        HttpAuthHandler handler = new HttpAuthHandler() {
            @Override
            public void proceed(String username, String password) {
                got[0] = username;
                got[1] = password;
            }

            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        };
        NestedScrollWebView view = controller.get().webView;
        // The sign-in request goes through the web view's own client, with host and realm as a
        // page would send them.
        view.getWebViewClient().onReceivedHttpAuthRequest(view, handler, "page.example", "realm");
        AlertDialog dialog = shown();
        assertEquals("page.example", ((TextView) dialog.findViewById(R.id.tv_host)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_username)).setText("ann");
        ((EditText) dialog.findViewById(R.id.et_password)).setText("secret");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("ann", got[0]);
        assertEquals("secret", got[1]);

        // A second request with the same handler exercises the negative button.
        view.getWebViewClient().onReceivedHttpAuthRequest(view, handler, "page.example", "realm");
        press(shown(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(cancelled[0]);
    }

    @Test
    public void locationPromptAsksTheUserAndTheDialogAnswers() {
        // Each answer is logged as origin, allow and retain; the expected strings require positive
        // to allow and remember, and negative to refuse and not remember.
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain);
        // With the permission already granted the app asks the system nothing, so the dialog's
        // answer goes straight to the callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        chrome.onGeolocationPermissionsShowPrompt("https://page.example", callback);
        press(shown(), DialogInterface.BUTTON_POSITIVE);
        chrome.onGeolocationPermissionsShowPrompt("https://page.example", callback);
        press(shown(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("https://page.example true true", "https://page.example false false"), answers);
    }

    @Test
    public void cameraRequestIsGrantedOrDeniedByTheDialog() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        chrome.onPermissionRequest(cameraRequest());
        press(shown(), DialogInterface.BUTTON_POSITIVE);
        chrome.onPermissionRequest(cameraRequest());
        press(shown(), DialogInterface.BUTTON_NEGATIVE);
        // grant logs the resources it receives, so the expected text shows exactly the camera
        // resource being granted.
        assertEquals(List.of("grant " + PermissionRequest.RESOURCE_VIDEO_CAPTURE, "deny"), answers);
    }

    @Test
    public void grantWithoutCameraAsksForItAndTheUsersAnswerReachesThePage() {
        // No camera permission is granted here, unlike in the previous test.
        chrome.onPermissionRequest(cameraRequest());
        press(shown(), DialogInterface.BUTTON_POSITIVE);
        // The runtime permission request the activity made after the positive press; its code and
        // names are fed back below as the system's reply.
        ShadowActivity.PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.CAMERA), List.of(asked.requestedPermissions));
        // Nothing reaches the page while the system question is still open.
        assertEquals(List.of(), answers);
        // Delivering a denial through the activity's result method should deny the page's request
        // and clear the one the client kept.
        controller.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of("deny"), answers);
        // permissionRequest holds the page's request between asking the system and its reply.
        assertNull(chrome.permissionRequest);
    }

    @Test
    public void aPausedScreenCancelsThePageDialogWithoutShowingOne() {
        // Pausing leaves the activity created but no longer resumed.
        controller.pause();
        JsResult result = jsResult();
        chrome.onJsAlert(controller.get().webView, "https://page.example/", "Saved", result);
        assertEquals("cancel", answer(result));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aDragOnThePageScrollsTheScrollingParentWhatThePageDoesNotUse() {
        Host host = controller.get();
        // A 400 by 600 scroll parent holds a 300 px high page above 3000 px of filler, so the
        // content is 3300 px tall and can scroll by up to 2700 px.
        NestedScrollView parent = new NestedScrollView(host);
        LinearLayout column = new LinearLayout(host);
        column.setOrientation(LinearLayout.VERTICAL);
        NestedScrollWebView page = new NestedScrollWebView(host, null);
        column.addView(page, new LinearLayout.LayoutParams(400, 300));
        column.addView(new View(host), new LinearLayout.LayoutParams(400, 3000));
        parent.addView(column);
        host.setContentView(parent);
        // Measured and laid out by hand so that sizes and the scroll range exist before any touch
        // arrives.
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 400, 600);

        // The events as the web view's touch handling gets them (Robolectric's page claims no touch).
        long t = SystemClock.uptimeMillis();
        // A 100 px upward drag from y 250 to y 150, ending with an up event.
        page.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 250, 0));
        page.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 150, 0));
        page.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 150, 0));
        // The page scrolls none of the drag, so all 100 px reach the parent.
        assertEquals(100, parent.getScrollY());
        // Once the up event is handled, the nested scroll has ended.
        assertFalse(page.hasNestedScrollingParent());
    }

    /**
     * A camera-only request from the test origin whose grant and deny calls log into answers.
     */
    private PermissionRequest cameraRequest() {
        return new PermissionRequest() {
            @Override
            public Uri getOrigin() {
                return Uri.parse("https://page.example");
            }

            @Override
            public String[] getResources() {
                return new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE};
            }

            @Override
            public void grant(String[] resources) {
                answers.add("grant " + String.join(",", resources));
            }

            @Override
            public void deny() {
                answers.add("deny");
            }
        };
    }
}
