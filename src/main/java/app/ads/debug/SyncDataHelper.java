/*
 * Each instance holds a task code and two untyped objects, target and payload, all set once by a
 * constructor and never changed. run() switches on the code, casts target and payload to the types
 * that branch expects, and does the work, mostly by handing both to a static method of another
 * class. The branches wait for remote settings before an ad step, load ads, deliver tokens,
 * restart an indexing timer, complete a callable, download a file, and open system settings
 * screens. Whatever a branch throws, including a ClassCastException from a mismatched pair, leaves
 * run() unchanged through rethrow.
 */
package app.ads.debug;

import ump.UmpCallback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import app.ads.AdUtils;

import auth.TokenListener;

import app.util.CommonUtils;

import com.velvotra.core.AdsManager.AdResult;
import com.velvotra.director.AdDirector;
import com.applovin.impl.o9_2;
import com.applovin.impl.sdk.AppLovinAdServiceImpl;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.AccessToken;
import com.google.firebase.appcheck.AppCheckToken;
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.perf.config.DeviceCacheManager;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.D1;
import com.inmobi.media.E0;
import com.inmobi.media.M5;
import com.inmobi.media.R1;
import com.inmobi.media.Xb;
import com.inmobi.media.rc_2;
import com.inmobi.media.w0_2;
import com.inmobi.media.ya_2;
import com.inmobi.media.z7_2;
import com.smaato.sdk.banner.viewmodel.BannerViewModel;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.linkhandler.LinkHandler;
import com.smaato.sdk.core.util.fi.Consumer;
import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;
import com.unity3d.services.store.core.api.Store;
import com.vungle.ads.internal.persistence.FilePreferences;


import indexing.Indexer;

import permission.GenericPermissionUtil;
import permissioncore.PermissionUtil;

import crashshield.CrashGuard;

import remoteconfig.AppSettings;

import app.tabs.TabActivityDelegate;
import app.tabs.TabFragment;

import tasks.CallbackRunner;
import tasks.CallbackRunner.ErrorReportingCallback;

import update.UpdateManager;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import xyz.fenvaria.messenger.activity.ContactDetailActivity;

// Runs one of several deferred tasks, selected by taskId, on the given target and payload.
public final class SyncDataHelper implements Runnable {
    /**
     * Picks the branch in run(); any value outside 0 to 28, negatives included, falls to the
     * default branch, which casts target to ContactDetailActivity.
     */
    public final int taskId;
    /**
     * Receiver or first argument of the chosen branch; its runtime type must match that branch's
     * cast or run() throws ClassCastException.
     */
    public final Object target;
    /**
     * Second argument of the chosen branch; branches 23, 24 and 25 never read it.
     */
    public final Object payload;

    /**
     * Arguments come as target, payload, taskId, which is not the order the fields are declared
     * in.
     */
    public SyncDataHelper(Object target, Object payload, int taskId) {
        this.taskId = taskId;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        try {
            switch (this.taskId) {
                case 0: {
                    Activity activity = (Activity) this.target;
                    UmpCallback remoteConfigListener = (UmpCallback) this.payload;
                    DispatchRunnable runnable = new DispatchRunnable(activity, remoteConfigListener, 0);
                    AdDirector.logger.info("waitForRemoteConfigReady");
                    // Cancelling and clearing the shared static AdDirector.adTimer first keeps at
                    // most one wait alive; without it a second call would overwrite the field
                    // while the earlier timer stayed started.
                    if (AdDirector.adTimer != null) {
                        AdDirector.adTimer.cancel();
                        AdDirector.adTimer = null;
                    }
                    // When settings are already ready the runnable runs at once on the calling
                    // thread and no timer is made, so adTimer stays null after the cancel above.
                    if (AppSettings.getInstance().ready) {
                        AdDirector.logger.info("Remote config is already ready, no need to wait");
                        runnable.run();
                    } else {
                        // The timer receives 5000L, 500L and the runnable; how it uses them is up
                        // to RemoteConfigTimer.
                        AdDirector.adTimer = new RemoteConfigTimer(5000L, 500L, runnable);
                        AdDirector.adTimer.start();
                    }
                    break;
                }
                case 1: {
                    AdUtils.LoadCallback loadCallback = (AdUtils.LoadCallback) this.target;
                    AdResult adResult = (AdResult) this.payload;
                    // The callback's outer object is passed, not the callback itself.
                    AdUtils.loadAd(loadCallback.outer, adResult);
                    break;
                }
                case 2: {
                    // Like the other forwarding branches, this one only casts and delegates, with
                    // target as the first argument and payload as the second.
                    com.applovin.impl.adview.a_2.e((com.applovin.impl.adview.a_2) this.target, (MotionEvent) this.payload);
                    break;
                }
                case 3: {
                    AppLovinAdServiceImpl.g((AppLovinAdServiceImpl) this.target, (o9_2) this.payload);
                    break;
                }
                case 4: {
                    com.applovin.impl.sdk.j_2.o((com.applovin.impl.sdk.j_2) this.target, (AppLovinSdk.SdkInitializationListener) this.payload);
                    break;
                }
                case 5: {
                    ImageViewUtils.b((Uri) this.target, (ImageView) this.payload);
                    break;
                }
                case 6: {
                    TokenListener tokenListener = (TokenListener) this.target;
                    AccessToken.a_2 tokenData = (AccessToken.a_2) this.payload;
                    // The listener is null-checked before onToken is called; the token data itself
                    // is passed through unchecked.
                    CommonUtils.checkNotNullParameter(tokenListener, "this$0");
                    tokenListener.onToken(tokenData);
                    break;
                }
                case 7: {
                    Indexer indexer = (Indexer) this.target;
                    TimerTask timerTask = (TimerTask) this.payload;
                    // While CrashGuard reports Indexer as crashing, the branch is skipped and any
                    // existing timer keeps running.
                    if (CrashGuard.isCrashing(Indexer.class)) break;
                    try {
                        CommonUtils.checkNotNullParameter(indexer, "this$0");
                        CommonUtils.checkNotNullParameter(timerTask, "$indexingTask");
                        try {
                            // Cancelling the old Timer first means one Timer drives indexing; the
                            // new one runs timerTask at once (delay 0) and then every 1000 ms.
                            if (indexer.timer != null) {
                                indexer.timer.cancel();
                            }
                            // The pending task is cleared before the new schedule starts, even if
                            // scheduling then fails.
                            indexer.pendingTask = null;
                            Timer timer = new Timer();
                            // A TimerTask can be scheduled only once, so passing a task that was
                            // already scheduled throws IllegalStateException, which the catch
                            // below logs.
                            timer.scheduleAtFixedRate(timerTask, 0L, 1000L);
                            indexer.timer = timer;
                        }
                        catch (Exception exception) {
                            // Scheduling errors are logged and swallowed here; any other throwable
                            // from the checks reaches CrashGuard.handleThrowable.
                            Log.e(Indexer.TAG, "Error scheduling indexing job", exception);
                        }
                        break;
                    }
                    catch (Throwable throwable) {
                        CrashGuard.handleThrowable(throwable, Indexer.class);
                        break;
                    }
                }
                case 8: {
                    DefaultFirebaseAppCheck.f((DefaultFirebaseAppCheck) this.target, (AppCheckToken) this.payload);
                    break;
                }
                case 9: {
                    Callable callable = (Callable)this.target;
                    ErrorReportingCallback errorReportingCallback = (ErrorReportingCallback) this.payload;
                    try {
                        // The callable runs on this thread; its result or any Exception goes to
                        // the outer CallbackRunner, so only an Error can escape run() from this
                        // branch.
                        Object obj = callable.call();
                        CallbackRunner callbackRunner = errorReportingCallback.outer;
                        callbackRunner.trySetResult(obj);
                        break;
                    } catch (Exception e) {
                        errorReportingCallback.outer.trySetException(e);
                        break;
                    }
                }
                case 10: {
                    CrashlyticsCore.b((CrashlyticsCore)this.target, (Throwable)this.payload);
                    break;
                }
                case 11: {
                    DeviceCacheManager.a((DeviceCacheManager)this.target, (Context)this.payload);
                    break;
                }
                case 12: {
                    RolloutsStateSubscriptionsHandler.b((RolloutsStateSubscriber)this.target, (RolloutsState)this.payload);
                    break;
                }
                case 13: {
                    com.google.firebase.storage.b b2 = (com.google.firebase.storage.b)this.target;
                    // The payload is passed as a plain Object, with no cast.
                    b2.c(this.payload);
                    break;
                }
                case 14: {
                    D1.z((D1) this.target, (AdMetaInfo) this.payload);
                    break;
                }
                case 15: {
                    M5.a((M5)this.target, (R1)this.payload);
                    break;
                }
                case 16: {
                    rc_2.a((rc_2) this.target, (Xb) this.payload);
                    break;
                }
                case 17: {
                    w0_2.a((z7_2) this.target, (E0) this.payload);
                    break;
                }
                case 18: {
                    ya_2.a((ya_2) this.target, (String) this.payload);
                    break;
                }
                case 19: {
                    BannerViewModel.j((Consumer) this.target, (BannerView) this.payload);
                    break;
                }
                case 20: {
                    LinkHandler.c((LinkHandler) this.target, (List) this.payload);
                    break;
                }
                case 21: {
                    String string = (String)this.target;
                    File file = (File) this.payload;
                    InputStream inputStream = null;
                    FileOutputStream fileOutputStream = null;
                    try {
                        // Target is the URL text and payload the destination file; a malformed URL
                        // throws MalformedURLException, an IOException, so it is logged below like
                        // a network failure.
                        inputStream = FirebasePerfUrlConnection.openStream(new URL(string));
                        DataInputStream dataInputStream = new DataInputStream(inputStream);
                        byte[] arrby = new byte[1024];
                        fileOutputStream = new FileOutputStream(file);
                        int n;
                        // read returns -1 at end of stream, ending the copy; each pass writes only
                        // the n bytes read, so the last partial chunk of the 1024-byte buffer is
                        // not padded.
                        while ((n = dataInputStream.read(arrby)) > 0) {
                            fileOutputStream.write(arrby, 0, n);
                        }
                        // Success is logged only after the whole body has been written.
                        UpdateManager.logger.info("preloadImage successfully");
                        break;
                    } catch (SecurityException | IOException e) {
                        // The file is not deleted on failure, so a partial download can remain on
                        // disk.
                        UpdateManager.logger.error(null, (Throwable) e);
                        break;
                    } finally {
                        // The finally block still runs after the breaks above; each stream is
                        // null-checked because the failure can come before it was opened, and
                        // close errors are ignored.
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            }
                            catch (IOException iOException) {}
                        }
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            }
                            catch (IOException iOException) {}
                        }
                    }
                }
                case 22: {
                    Context context = (Context) this.target;
                    Intent intent = (Intent) this.payload;
                    // The intent is started from the given context as is, with no flags added
                    // here.
                    context.startActivity(intent);
                    break;
                }
                case 23: {
                    Activity activity = (Activity) this.target;
                    Intent intent = new Intent();
                    // Opens this app's own notification settings page, using its package name as
                    // the extra.
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                    activity.startActivity(intent);
                    // The guide starts right after the settings screen, each of the three settings
                    // branches with its own guide code.
                    CommonGuideDialogActivity.startGuide(activity, 36);
                    break;
                }
                case 24: {
                    Activity activity = (Activity) this.target;
                    // A package: URI built from the app's package name makes the settings screen
                    // show this app's details page.
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                            Uri.fromParts("package", activity.getPackageName(), null));
                    intent.addCategory("android.intent.category.DEFAULT");
                    activity.startActivity(intent);
                    CommonGuideDialogActivity.startGuide(activity, 37);
                    break;
                }
                case 25: {
                    Activity activity = (Activity) this.target;
                    try {
                        // A fixed package is looked up; if it is not installed launchIntent is
                        // null, so neither the launch nor the guide happens.
                        Intent launchIntent = activity.getPackageManager()
                                .getLaunchIntentForPackage("com.iqoo.secure");
                        if (launchIntent != null) {
                            activity.startActivity(launchIntent);
                            CommonGuideDialogActivity.startGuide(activity, 64);
                        }
                    } catch (Exception e) {
                        // Launch failures are logged and not rethrown, so the task ends quietly.
                        GenericPermissionUtil.LOG.error(null, e);
                    }
                    break;
                }
                case 26: {
                    TabActivityDelegate tabActivityDelegate = (TabActivityDelegate) this.target;
                    TabFragment tabFragment = (TabFragment) this.payload;
                    if (!tabFragment.isDetached() && tabFragment.getContext() != null) {
                        String tabTag = tabFragment.tag;
                        if (tabTag != null) {
                            tabTag.equals(tabActivityDelegate.selectedTag);
                        }
                    }
                    break;
                }
                case 27: {
                    Store.a((Integer)this.target, (String) this.payload);
                    break;
                }
                case 28: {
                    FilePreferences.a(
                            (FilePreferences) this.target,
                            (Serializable) this.payload
                    );
                    break;
                }
                // Reached by any taskId without its own case.
                default: {
                    ContactDetailActivity.loadWithHandler((ContactDetailActivity) this.target, (Handler) this.payload);
                }
            }
        }
        catch (Throwable throwable) {
            // rethrow lets run(), which declares no checked exceptions, pass a checked throwable
            // on unwrapped; the throw keyword only satisfies the compiler, since rethrow never
            // returns.
            throw rethrow(throwable);
        }
    }

    /**
     * The activity becomes target and the guide becomes payload, matching branches 23 to 25, which
     * read target as an Activity.
     */
    public SyncDataHelper(PermissionUtil guide, Activity activity, int taskId) {
        this.taskId = taskId;
        this.payload = guide;
        this.target = activity;
    }

    // Rethrows any throwable unchanged, checked or not.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original object is thrown as is; T is
        // inferred as RuntimeException at the call site, so no throws clause is needed there.
        throw (T) thrown;
    }
}
