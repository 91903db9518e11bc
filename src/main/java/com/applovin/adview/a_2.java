/*
 * Wraps a pair of untyped arguments and an integer selector into one Runnable, so different
 * deferred actions share one class. run() switches on the selector and casts the two slots to the
 * types that branch expects. Some branches only forward the pair to a static method elsewhere.
 * Others do the work inline: reporting a task's error, releasing a semaphore and starting the next
 * task, running a network call and closing its response, and opening system settings screens with
 * a guide. A slot of the wrong type only fails with ClassCastException when run() executes, not at
 * construction.
 */
package com.applovin.adview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.applovin.sdk.AppLovinAd;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.google.firebase.messaging.ImageDownload;
import com.google.firebase.perf.session.gauges.CpuGaugeCollector;
import com.google.firebase.perf.util.Timer;
import com.inmobi.media.E0;
import com.inmobi.media.Pa;
import com.inmobi.media.Sa;
import com.inmobi.media.Y9;
import com.inmobi.media.f1_2;
import com.inmobi.media.k_2;
import com.inmobi.media.ya_2;
import com.smaato.sdk.core.network.Callback;
import com.smaato.sdk.core.network.Response;
import com.smaato.sdk.core.network.f;
import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;
import com.vungle.ads.internal.util.ImageLoader;

import base.DialogHelper;
import configdialog.ConfigDialogFragment;
import dialog.RequestPrivateSetPasswordDialog;

import tasks.CallbackRunner;
import executor.SemaphoreGuard;

import kotlin.jvm.functions.Function1;
import functions.SuspendFunction2;

import java.util.List;
import java.util.Objects;


import permission.AppPermissionGuide;
import permission.NotificationAccessGuide;
import permission.SamsungPermissionUtil;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.activity.MessengerActivity;
import xyz.fenvaria.messenger.activity.main.MainNavigationConversationListActionDelegate;
import xyz.fenvaria.messenger.fragment.ContactListFragment;
import xyz.fenvaria.messenger.fragment.message.MessageRequestHelper;
import xyz.fenvaria.messenger.fragment.settings.MyAccountFragment;
import xyz.fenvaria.messenger.shared.common.network.NetworkResponseCallback;

public final class a_2 implements Runnable {
    /**
     * Selects the branch in run(): 0 to 21 are named cases, and any other value falls to the
     * default branch. first and second have no fixed type; their meaning comes entirely from
     * caseId.
     */
    public final int caseId;
    public final Object first;
    public final Object second;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.caseId) {
            // Forwarding case: the casts fix the types the slots must hold, and the static method
            // receives them in slot order.
            case 0:
                AppLovinFullscreenActivity.a((AppLovinFullscreenActivity) this.first, (Long) this.second);
                return;
            case 1:
                com.applovin.impl.adview.a_2.q((com.applovin.impl.adview.a_2) this.first, (AppLovinAd) this.second);
                return;
            case 2:
                // If the command throws, the exception goes to the outer handler of the callback
                // and is then rethrown, so the caller of run() still sees the failure. Rethrowing
                // compiles because Runnable.run() can only throw unchecked exceptions.
                Runnable command = (Runnable) this.first;
                CallbackRunner.BaseCallback reportingExecutor = (CallbackRunner.BaseCallback) this.second;
                try {
                    command.run();
                    return;
                } catch (Exception e) {
                    ((CallbackRunner.ErrorReportingCallback) reportingExecutor).outer.handleError(e);
                    throw e;
                }
            case 3:
                SemaphoreGuard guard = (SemaphoreGuard) this.first;
                Runnable wrapped = (Runnable) this.second;
                // Checks guard before running wrapped, so a null guard stops the task from running
                // at all instead of failing inside finally.
                Objects.requireNonNull(guard);
                try {
                    wrapped.run();
                    return;
                } finally {
                    guard.semaphore.release();
                    guard.runNext();
                }
            case 4:
                UserMetadata.b((UserMetadata) this.first, (List) this.second);
                return;
            case 5:
                ImageDownload.b((ImageDownload) this.first, (TaskCompletionSource) this.second);
                return;
            case 6:
                CpuGaugeCollector.a((CpuGaugeCollector) this.first, (Timer) this.second);
                return;
            case 7:
                E0.b((E0) this.first, (ya_2) this.second);
                return;
            case 8:
                Pa.a((Pa) this.first, (Sa) this.second);
                return;
            case 9:
                Y9.a((Function1) this.first, (Y9) this.second);
                return;
            case 10:
                f1_2.b((k_2) this.first, (String) this.second);
                return;
            case 11:
                f call = (f) this.first;
                Callback callback = (Callback) this.second;
                // Runs the call on the current thread and hands the response to onResponse, then
                // closes the response.
                Objects.requireNonNull(call);
                try {
                    final Response response = call.call();
                    try {
                        callback.onResponse(call, response);
                    } catch (Throwable th) {
                        try {
                            response.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                        throw th;
                    }
                    response.close();
                } catch (Exception e2) {
                    // Exceptions from call() or close() also end here; onFailure receives the
                    // value returned by call.b(e2), not e2 itself.
                    callback.onFailure(call, call.b(e2));
                }
                return;
            case 12:
                DialogHelper.handleResult((DialogHelper) this.first, (Boolean) this.second);
                return;
            case 13:
                NotificationAccessGuide guide = (NotificationAccessGuide) this.first;
                Activity activity = (Activity) this.second;
                Objects.requireNonNull(guide);
                // Stays true unless both ways of opening the settings screen fail.
                boolean settingsOpened = true;
                try {
                    // The standard notification-listener settings action comes first.
                    // ActivityNotFoundException leads to a second attempt with the explicit system
                    // settings component and fragment extra.
                    activity.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                } catch (ActivityNotFoundException e) {
                    try {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$NotificationAccessSettingsActivity"));
                        intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                        activity.startActivity(intent);
                    } catch (Exception e3) {
                        // Logs the first lookup failure and clears the flag, so no guide is shown
                        // over a screen that never opened.
                        NotificationAccessGuide.LOG.debug("Device not support Notification Access Settings, e: ", e);
                        settingsOpened = false;
                    }
                }
                if (settingsOpened) {
                    // The guide message formats dialog_msg_find_and_enable with the app name and
                    // also passes the app name. It appears only after one of the settings
                    // activities started.
                    CommonGuideDialogActivity.showGuide(activity, true, activity.getString(R.string.dialog_msg_find_and_enable, new Object[]{activity.getString(sms.messenger.mms.text.messaging.sns.R.string.app_name)}), activity.getString(sms.messenger.mms.text.messaging.sns.R.string.app_name));
                    return;
                }
                return;
            case 14:
                AppPermissionGuide permissionGuide = (AppPermissionGuide) this.first;
                Activity activity2 = (Activity) this.second;
                permissionGuide.openGuide(activity2, 35);
                return;
            case 15:
                SamsungPermissionUtil util = (SamsungPermissionUtil) this.first;
                Activity activity3 = (Activity) this.second;
                Objects.requireNonNull(util);
                // SDK_INT > 26 excludes API 26 itself. For example, on API 26 the else branch
                // opens the generic accessibility settings, and on API 33 the explicit
                // installed-services screen is tried first.
                if (Build.VERSION.SDK_INT > 26) {
                    // Guide 3 is started only after the explicit screen opened.
                    try {
                        Intent intent2 = new Intent();
                        intent2.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$AccessibilityInstalledServiceActivity"));
                        activity3.startActivity(intent2);
                        CommonGuideDialogActivity.startGuide(activity3, 3);
                        return;
                    } catch (Exception e4) {
                        SamsungPermissionUtil.LOG.debug("Device not have AccessibilityInstalledServiceActivity, e: ", e4);
                        activity3.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                        return;
                    }
                } else {
                    activity3.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                    return;
                }
            case 16:
                ImageLoader.b((String) this.first, (SuspendFunction2) this.second);
                return;
            case 17:
                MessengerActivity.showSetPasswordDialogSafely((RequestPrivateSetPasswordDialog) this.first, (MessengerActivity) this.second);
                return;
            case 18:
                MainNavigationConversationListActionDelegate.showFragment((MainNavigationConversationListActionDelegate) this.first, (Fragment) this.second);
                return;
            case 19:
                ContactListFragment.postToHandler((ContactListFragment) this.first, (Handler) this.second);
                return;
            case 20:
                MessageRequestHelper.showConfigDialog((ConfigDialogFragment) this.first, (FragmentActivity) this.second);
                return;
            case 21:
                MyAccountFragment.applyAccountName((MyAccountFragment) this.first, (String) this.second);
                return;
            default:
                ((NetworkResponseCallback) this.first).onSuccess(((okhttp3.Response) this.second).body());
                return;
        }
    }

    /**
     * Arguments are ordered (first, second, caseId), unlike the field declarations. Callers must
     * pass the pair in the order its case casts them, for example new a_2(guard, task, 3) for the
     * semaphore case.
     */
    public a_2(Object first, Object second, int caseId) {
        this.caseId = caseId;
        this.first = first;
        this.second = second;
    }
}
