/*
 * Handles requests a loaded page makes, such as geolocation and camera permission, JavaScript
 * alert, confirm, prompt and beforeunload, and HTTP authentication, by showing dialogs built with
 * ThinkDialogFragment.Builder on the hosting FragmentActivity. Both nested clients hold that
 * activity only through a WeakReference, and each callback looks it up and checks
 * DialogHelper.isPaused() before showing anything. When no dialog can be shown, the pending
 * request is cancelled, denied, passed to the default handler or left unanswered, depending on the
 * callback. Button presses go to listener objects that are handed the pending result, callback or
 * handler. destroy() detaches the view from its parent before releasing it.
 */
package com.welvelix.common.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import logging.Logger3;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;

import base.DialogHelper;

import app.dialog2.AuthDialogClickListener;
import app.dialog2.CameraPermissionListener;
import app.dialog2.ConfirmClickListener;
import app.dialog2.DialogActionListener;
import app.dialog2.DialogClickDispatcher;
import app.dialog2.DialogClickHandler;
import app.dialog2.GeoPermissionClickListener;
import app.dialog2.GeolocationPermissionListener;
import app.dialog2.PromptClickListener;

import app.callbacks.DialogClickRouter;
import app.callbacks.JsPromptOkListener;
import app.callbacks.JsResultDialogListener;

import java.lang.ref.WeakReference;

import util.PermissionUtils;

import xyz.fenvaria.messenger.R;

public class ThWebView extends WebView {
    /**
     * Shared by the outer view and both nested clients, since the clients are static classes.
     */
    public static final Logger3 logger = new Logger3("ThWebView");

    /**
     * Precondition: the context must be a FragmentActivity, because it is cast without a check and
     * both clients need one.
     */
    public ThWebView(Context context) {
        super(context);
        FragmentActivity activity = (FragmentActivity) context;
        setWebChromeClient(new ChromeClient(activity));
        setWebViewClient(new WebClient(activity));
    }

    /**
     * Used for layout inflation; the custom clients are installed only when the context is a
     * FragmentActivity, and otherwise the stock WebView clients stay in place.
     */
    public ThWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            setWebChromeClient(new ChromeClient(activity));
            setWebViewClient(new WebClient(activity));
        }
    }

    @Override
    public void destroy() {
        stopLoading();
        // The view is taken out of its parent before super.destroy(), so a destroyed WebView never
        // stays attached to the view hierarchy; a view with no parent skips this step.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        removeAllViews();
        super.destroy();
    }

    public static class ChromeClient extends WebChromeClient {
        /**
         * Weak so the client does not keep a finished activity alive; get() may return null, which
         * every callback has to handle.
         */
        public final WeakReference<FragmentActivity> activityRef;

        public PermissionRequest permissionRequest;

        public GeolocationPermissions.Callback geoCallback;

        /**
         * Holds the current geolocation dialog, so that a new prompt can dismiss the old one and
         * onGeolocationPermissionsHidePrompt can close it; the camera dialog is not stored here.
         */
        public AlertDialog dialog;

        public ChromeClient(FragmentActivity activity) {
            activityRef = new WeakReference<FragmentActivity>(activity);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final android.webkit.GeolocationPermissions.Callback callback) {
            logger.debug("==> onGeolocationPermissionsShowPrompt");

            final FragmentActivity activity = activityRef.get();
            // A null activity also fails the instanceof test, so a missing, non-DialogHelper or
            // paused activity returns here without invoking the callback.
            if (!(activity instanceof DialogHelper) || ((DialogHelper) activity).isPaused()) {
                return;
            }

            // Denies only when neither location permission is declared; with just the coarse one
            // declared, the prompt is still shown.
            if (!PermissionUtils.isPermissionDeclared(activity, "android.permission.ACCESS_COARSE_LOCATION") &&
                    !PermissionUtils.isPermissionDeclared(activity, "android.permission.ACCESS_FINE_LOCATION")) {
                logger.debug("Location permission is not declared in manifest, deny directly");
                // Passes allow=false and retain=false, so the refusal is not remembered and the
                // origin can ask again later.
                callback.invoke(origin, false, false);
                return;
            }

            // Keeps at most one geolocation dialog on screen; the field is overwritten a few lines
            // below.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(activity);
            builder.setTitle(R.string.th_dialog_title_request_permission_geo_location);
            builder.setMessage(R.string.th_dialog_msg_request_permission_geo_location);
            builder.setPositiveButton(R.string.accept, new GeolocationPermissionListener(this, activity, callback, (DialogHelper) activity, origin));
            builder.setNegativeButton(R.string.decline, new GeoPermissionClickListener(callback, origin, 0));
            dialog = builder.create();
            // Not cancelable, so the prompt can only be closed through Accept or Decline, and
            // those listeners hold the callback.
            dialog.setCancelable(false);
            dialog.setOwnerActivity(activity);
            dialog.show();
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }

        @Override
        public void onPermissionRequest(final PermissionRequest request) {
            logger.debug("==> onPermissionRequest");
            boolean isRequestVideoCamera = false;
            // The dialog is shown only when the resources include video capture; a request for
            // audio alone skips the loop's match and goes to the default handler.
            String[] resources = request.getResources();
            for (String res : resources) {
                if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(res)) {
                    isRequestVideoCamera = true;
                    break;
                }
            }

            if (!isRequestVideoCamera) {
                super.onPermissionRequest(request);
                return;
            }

            logger.debug("Requesting camera permission");

            final FragmentActivity activity = activityRef.get();
            // Unlike the geolocation path, a missing or paused activity falls back to the default
            // handling instead of returning silently.
            if (!(activity instanceof DialogHelper) || ((DialogHelper) activity).isPaused()) {
                super.onPermissionRequest(request);
                return;
            }

            if (!PermissionUtils.isPermissionDeclared(activity, "android.permission.CAMERA")) {
                logger.debug("Camera permission is not declared in manifest, deny directly");
                request.deny();
                return;
            }

            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(activity);
            builder.setTitle(R.string.th_dialog_title_request_permission_camera);
            builder.setMessage(R.string.th_dialog_msg_request_permission_camera);
            builder.setPositiveButton(R.string.grant, new CameraPermissionListener(this, activity, request, (DialogHelper) activity));
            builder.setNegativeButton(R.string.decline, new DialogClickRouter(request, 1));
            // A local variable rather than the field, so onGeolocationPermissionsHidePrompt never
            // dismisses this dialog.
            Dialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.setOwnerActivity(activity);
            dialog.show();
        }

        @Override
        public void onPermissionRequestCanceled(PermissionRequest request) {
            // Only logs; a camera dialog already on screen stays open.
            logger.debug("==> onPermissionRequestCanceled");
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, final JsResult result) {
            final Activity activity = activityRef.get();
            if (activity == null) {
                result.cancel();
                return true;
            }
            if (activity instanceof DialogHelper && ((DialogHelper) activity).isPaused()) {
                result.cancel();
                return true;
            }

            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(activity);
            // The dialog has no title and a single OK button, and its listener receives the
            // result.
            builder.titleVisibility = View.GONE;
            builder.message = message;
            builder.setPositiveButton(xyz.fenvaria.messenger.shared.R.string.ok, new JsResultDialogListener(result, 1));
            Dialog dialog = builder.create();
            dialog.setOwnerActivity(activity);
            dialog.show();
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            final Activity activity = activityRef.get();
            if (activity == null) {
                result.cancel();
                return true;
            }
            if (activity instanceof DialogHelper && ((DialogHelper) activity).isPaused()) {
                result.cancel();
                return true;
            }

            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(activity);
            builder.setTitle(R.string.alert);
            builder.message = message;
            // The alert has a single OK button that gets the result; as with the other JavaScript
            // dialogs, true is returned whether or not a dialog was shown.
            builder.setPositiveButton(xyz.fenvaria.messenger.shared.R.string.ok, new ConfirmClickListener(result, 0));

            Dialog dialog = builder.create();
            dialog.setOwnerActivity(activity);
            dialog.show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            final Activity activity = activityRef.get();
            if (activity == null) {
                result.cancel();
                return true;
            }
            if (activity instanceof DialogHelper && ((DialogHelper) activity).isPaused()) {
                result.cancel();
                return true;
            }

            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(activity);
            builder.setTitle(sms.messenger.mms.text.messaging.sns.R.string.confirm);
            builder.message = message;
            // Both OK and Cancel listeners receive the same result, one for each choice.
            builder.setPositiveButton(xyz.fenvaria.messenger.shared.R.string.ok, new DialogClickHandler(result, 0));
            builder.setNegativeButton(xyz.fenvaria.messenger.shared.R.string.cancel, new DialogActionListener(result, 0));

            Dialog dialog = builder.create();
            dialog.setOwnerActivity(activity);
            dialog.show();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
            final FragmentActivity activity = activityRef.get();
            if (activity == null) {
                result.cancel();
                return true;
            }
            if (activity instanceof DialogHelper && ((DialogHelper) activity).isPaused()) {
                result.cancel();
                return true;
            }

            // The input field starts with the page's default value and is passed to the OK
            // listener together with the result.
            View v = View.inflate(activity, R.layout.dialog_prompt, null);
            EditText et = v.findViewById(R.id.et_value);
            et.setText(defaultValue);

            // TextUtils.isEmpty checks for null first, which keeps equalsIgnoreCase from running
            // on null. An empty, null, "null" or "NULL" message gives the generic prompt title,
            // while "Your name" is used as it is.
            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(activity);
            // Pages often pass the literal "null" when no prompt text was given
            builder.title = TextUtils.isEmpty(message) || message.equalsIgnoreCase("null") ? activity.getString(R.string.prompt) : message;
            builder.customView = v;
            builder.setPositiveButton(xyz.fenvaria.messenger.shared.R.string.ok, new JsPromptOkListener(result, et, 1));
            builder.setNegativeButton(xyz.fenvaria.messenger.shared.R.string.cancel, new PromptClickListener(result, 0));

            Dialog dialog = builder.create();
            dialog.setOwnerActivity(activity);
            dialog.show();
            return true;
        }
    }

    public static class WebClient extends WebViewClient {
        public final WeakReference<FragmentActivity> activityRef;

        public WebClient(FragmentActivity activity) {
            activityRef = new WeakReference<FragmentActivity>(activity);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, final HttpAuthHandler handler, String host, String realm) {
            // A missing or paused activity cancels the handler, so the request is not left
            // hanging.
            final FragmentActivity activity = activityRef.get();
            if (activity == null) {
                handler.cancel();
                return;
            }
            if (activity instanceof DialogHelper && ((DialogHelper) activity).isPaused()) {
                handler.cancel();
                return;
            }

            View v = View.inflate(activity, R.layout.dialog_http_auth, null);
            TextView tvHost = v.findViewById(R.id.tv_host);
            // The host label is hidden when the host is null or empty.
            if (!TextUtils.isEmpty(host)) {
                tvHost.setText(host);
            } else {
                tvHost.setVisibility(GONE);
            }
            final EditText etUserName = v.findViewById(R.id.et_username);
            final EditText etPassword = v.findViewById(R.id.et_password);

            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(activity);
            builder.setTitle(R.string.sign_in);
            builder.customView = v;
            // The sign-in listener receives the handler and both input fields, and the Cancel
            // listener receives the handler.
            builder.setPositiveButton(R.string.sign_in, new AuthDialogClickListener(handler, etUserName, etPassword));
            builder.setNegativeButton(xyz.fenvaria.messenger.shared.R.string.cancel, new DialogClickDispatcher(handler, 0));
            Dialog dialog = builder.create();
            dialog.setOwnerActivity(activity);
            dialog.show();
        }
    }
}
