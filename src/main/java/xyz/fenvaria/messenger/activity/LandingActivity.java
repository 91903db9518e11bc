/*
 * A launch splash that may show an app-open ad, then opens the main page and finishes itself.
 * After the ad closes, it either leaves at once or, while UMP handling is active, waits one
 * second. It then polls every 200 ms until remote config has a positive version and ads are ready,
 * or the user is pro, and leaves anyway when the remote wait limit runs out. The launch intent is
 * kept in mCurrentIntent, so jump actions and their extras are passed on to the main page.
 */
package xyz.fenvaria.messenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.welvelix.message.common.model.MessageCoreConfig;

import java.util.Objects;

import xyz.fenvaria.messenger.R;

import app.ads.debug.BaseAppOpenAdsActivity;

import interstitial.InterstitialAdState;
import license.LicenseManager;
import remoteconfig.AppSettings;
import appconfig.AppConfig;

public class LandingActivity extends BaseAppOpenAdsActivity<Object> {
    /**
     * In milliseconds, both the pause before the first readiness check and the total wait when
     * app_LandingWaitMaxTime is unset.
     */
    private static final long DELAY_TIME = 1000;
    /**
     * Static and overwritten from remote settings in every onCreate, so all instances see the
     * values from the latest onCreate. The initial 3000 and 2000 apply only until then, and
     * onCreate's own default for both is 3000.
     */
    private static long BACK_START_MAIN_PAGE_DELAY = 3000;
    private static long NOTIFICATION_START_MAIN_PAGE_DELAY = 2000;
    private Intent mCurrentIntent = null;
    private CountDownTimer mWaitCountDownTimer = null;
    private final Handler mHandler = new Handler();
    /**
     * Set on the first call to checkFirebaseAndAdsThenStartNext, so the delayed check is scheduled
     * at most once per instance.
     */
    private boolean mHasStartCheck;

    /**
     * A null action matches nothing. The four custom actions are compared ignoring case and the
     * launcher MAIN action exactly, so an ordinary launcher start also counts as a jump.
     */
    private boolean checkIsJumpIntent() {
        if (this.mCurrentIntent == null) {
            return false;
        }
        String action = this.mCurrentIntent.getAction();
        return "action_jump_create".equalsIgnoreCase(action) || "action_jump_main".equalsIgnoreCase(action) || "action_jump_toolbar_setting".equalsIgnoreCase(action) || "action_jump_mode".equalsIgnoreCase(action) || Objects.equals(action, "android.intent.action.MAIN");
    }

    private boolean isFirebaseRemoteRefreshed() {
        AppSettings appSettings = AppSettings.getInstance();
        String configVersion = appSettings.getConfigVersion();
        if (configVersion == null) {
            return false;
        }
        // A version of 0 or below means the config is not refreshed yet; a non-numeric version
        // makes parseInt throw NumberFormatException.
        return Integer.parseInt(configVersion) > 0;
    }

    private boolean adsHasReadyOrIsPro() {
        if (LicenseManager.getInstance().isPro()) {
            return true;
        }

        // Pro users never wait for ads. Otherwise app_NeedWaitInterstitialLoad, off by default,
        // decides whether a loaded interstitial is required on top of adsReady.
        AppSettings appSettings = AppSettings.getInstance();
        boolean isNeedWaitInterstitialAd = appSettings.getBoolean(appSettings.getKey("app_NeedWaitInterstitialLoad"), false);
        return isNeedWaitInterstitialAd ? (AdsManager.getInstance().adsReady && InterstitialAdState.isLoaded()) : AdsManager.getInstance().adsReady;
    }

    private void checkFirebaseAndAdsThenStartNext() {
        if (mHasStartCheck) {
            return;
        }

        mHasStartCheck = true;
        mHandler.postDelayed(this::runFirebaseAdsCheck, DELAY_TIME);
    }

    /**
     * Example with app_LandingWaitMaxTime at 1000: ticks come about every 200 ms. The first tick
     * that finds both conditions true cancels the timer and leaves; if none does, onFinish leaves
     * after about 1000 ms. The cancel() stops onFinish from opening the main page a second time.
     */
    private void runFirebaseAdsCheck() {
        if (isFirebaseRemoteRefreshed() && adsHasReadyOrIsPro()) {

            startNextActivityAndFinish();
        } else {
            AppSettings appSettings = AppSettings.getInstance();
            long maxTime = appSettings.getLong(appSettings.getKey("app_LandingWaitMaxTime"), DELAY_TIME);
            mWaitCountDownTimer = new CountDownTimer(maxTime, 200L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (isFirebaseRemoteRefreshed() && adsHasReadyOrIsPro()) {

                        cancel();
                        startNextActivityAndFinish();
                    }
                }

                @Override
                public void onFinish() {

                    startNextActivityAndFinish();
                }
            };
            mWaitCountDownTimer.start();
        }
    }

    /** The delayed readiness check, for callers that hold the activity (androidx.activity.g_2). */
    public static void runFirebaseAdsCheck(LandingActivity activity) {
        activity.runFirebaseAdsCheck();
    }

    /**
     * The launch action and all its extras are copied onto the new intent only for jump intents,
     * so extras such as conversation_id reach the main page. The log shows -1 when that extra is
     * absent.
     */
    private Intent applyJumpExtras(Intent intent) {

        if (checkIsJumpIntent()) {
            if (mCurrentIntent != null) {
                intent.setAction(mCurrentIntent.getAction());
                intent.putExtras(mCurrentIntent);
                Log.d("Conversation List", "startNextActivityAndFinish " + intent.getLongExtra("conversation_id", -1));
            }
        }

        Log.d("Conversation List", "startNextActivityAndFinish " + intent.getLongExtra("conversation_id", -1));
        return intent;
    }

    private void startNextActivityAndFinish() {
        MessageCoreConfig config = com.facebook.internal.e_2.g;
        // The target class comes from the config callback rather than being named here.
        Class<?> mainPageClass = config.getCallback().getMainPageClass();

        Intent intent = new Intent(this, mainPageClass);
        intent = applyJumpExtras(intent);

        startActivity(intent);
        // Finishing removes the splash from the back stack, so going back from the main page does
        // not return here.
        finish();
    }

    @Override
    public boolean shouldHandleUMP() {
        return AppConfig.INSTANCE.getMainPageEnterCount(this) > 0;
    }

    @Override
    public boolean shouldShowAppOpenAds() {
        if (AppConfig.INSTANCE.getMainPageEnterCount(getApplicationContext()) > 0) {
            AppSettings appSettings = AppSettings.getInstance();
            if (appSettings.getBoolean(appSettings.getKey("app_IsShowLandingAdsOpenAds"), true) && !LicenseManager.getInstance().isPro()) {
                return true;
            }

            return false;
        }
        return false;
    }

    @Override
    public long getAppOpenAdsLoadDurationMaxLimit() {
        if (checkIsJumpIntent()) {
            return NOTIFICATION_START_MAIN_PAGE_DELAY;
        } else {
            // Jump intents use the notification wait, returning users who entered the main page
            // before use the back-to-front wait, and a first launch keeps the base class limit.
            return (AppConfig.INSTANCE.getMainPageEnterCount(this) > 0) ? BACK_START_MAIN_PAGE_DELAY : super.getAppOpenAdsLoadDurationMaxLimit();
        }
    }

    @Override
    public String getScene() {
        return "O_AppStart";
    }

    @Override
    public void onAppOpenAdsClosed() {
        // Without UMP handling the main page opens right away; with it, the readiness wait runs
        // first.
        if (!isHandingUMP()) {
            startNextActivityAndFinish();
        } else {
            checkFirebaseAndAdsThenStartNext();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCurrentIntent = getIntent();

        setContentView(R.layout.activity_splash);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.white, getTheme()));
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        AppSettings appSettings = AppSettings.getInstance();
        NOTIFICATION_START_MAIN_PAGE_DELAY = appSettings.getLong(appSettings.getKey("app_NotificationAppOpenDuration"), 3000L);

        appSettings = AppSettings.getInstance();
        BACK_START_MAIN_PAGE_DELAY = appSettings.getLong(appSettings.getKey("app_BackToFrontAppOpenDuration"), 3000L);


        AdsManager.getInstance().trackEnterScene(AdType.AppOpen, getScene());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending delayed check and stops the timer, so neither can open the main page
        // after this activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        if (mWaitCountDownTimer != null) {
            mWaitCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onFailedToShowAppOpenAds() {
        AdsManager.getInstance().trackAdNotShown(AdType.AppOpen, getScene(), "failed_to_show");
        startNextActivityAndFinish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps the newest intent, so jump handling uses the action and extras it brought.
        mCurrentIntent = intent;
    }
}
