package app.ads.debug;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.velvotra.core.AdsManager;
import com.velvotra.director.AdDirector;

import logging.Logger3;

/**
 * Base of the splash screens that may show an app-open ad. After the subclass's onCreate it
 * optionally starts the consent (UMP) flow, then, when the subclass wants the ad, waits up to
 * getAppOpenAdsLoadDurationMaxLimit() ms for it to load and shows it. The outcome is handed to
 * onAppOpenAdsClosed() (closed, or no ad wanted) or onFailedToShowAppOpenAds() (not loaded in
 * time, or failed to show); both just close the screen unless overridden.
 */
public abstract class BaseAppOpenAdsActivity<T> extends AppCompatActivity {
    private static final Logger3 gDebug = new Logger3("BaseAppOpenAdsActivity");
    private static final long DEFAULT_LOAD_DURATION_MAX_LIMIT = 3000L;
    private static final long LOAD_CHECK_INTERVAL = 100L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CountDownTimer mLoadTimer;
    private boolean mHandingUMP;
    /** Set once the outcome was handed on, so it is handed on only once. */
    private boolean mAdsFlowDone;

    /** The ad scene this screen shows its app-open ad in, e.g. "O_AppStart". */
    public abstract String getScene();

    public abstract boolean shouldShowAppOpenAds();

    public boolean shouldHandleUMP() {
        return false;
    }

    /** True while the consent flow started by this screen has not completed. */
    public boolean isHandingUMP() {
        return mHandingUMP;
    }

    public long getAppOpenAdsLoadDurationMaxLimit() {
        return DEFAULT_LOAD_DURATION_MAX_LIMIT;
    }

    public void onAppOpenAdsClosed() {
        finish();
    }

    public void onFailedToShowAppOpenAds() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once the subclass's onCreate has set its screen and values up.
        mHandler.post(this::startAppOpenAdsFlow);
    }

    private void startAppOpenAdsFlow() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (shouldHandleUMP()) {
            mHandingUMP = true;
            AdDirector.handleUmp(this, () -> mHandingUMP = false);
        }
        if (!shouldShowAppOpenAds()) {
            finishAdsFlow(true);
            return;
        }
        if (isAppOpenAdReady()) {
            showAppOpenAd();
            return;
        }
        long limit = getAppOpenAdsLoadDurationMaxLimit();
        gDebug.debug("Wait for the app-open ad, at most " + limit + " ms");
        mLoadTimer = new CountDownTimer(limit, LOAD_CHECK_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isAppOpenAdReady()) {
                    cancel();
                    mLoadTimer = null;
                    showAppOpenAd();
                }
            }

            @Override
            public void onFinish() {
                mLoadTimer = null;
                if (isAppOpenAdReady()) {
                    showAppOpenAd();
                } else {
                    gDebug.debug("App-open ad not loaded in time");
                    finishAdsFlow(false);
                }
            }
        };
        mLoadTimer.start();
    }

    private static boolean isAppOpenAdReady() {
        AdsManager.AppOpenAdController appOpenAd = AdsManager.getInstance().appOpenAd;
        return appOpenAd != null && appOpenAd.isReady();
    }

    private void showAppOpenAd() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        AdsManager.getInstance().appOpenAd.show(this, getScene(), new AdsManager.ShowCallback() {
            @Override
            public void onAdShowed() {
                gDebug.debug("App-open ad showed");
            }

            @Override
            public void onAdFailedToShow(String reason) {
                gDebug.debug("App-open ad failed to show: " + reason);
                finishAdsFlow(false);
            }

            @Override
            public void onAdClosed() {
                finishAdsFlow(true);
            }
        });
    }

    private void finishAdsFlow(boolean closed) {
        if (mAdsFlowDone) {
            return;
        }
        mAdsFlowDone = true;
        if (closed) {
            onAppOpenAdsClosed();
        } else {
            onFailedToShowAppOpenAds();
        }
    }

    @Override
    protected void onDestroy() {
        if (mLoadTimer != null) {
            mLoadTimer.cancel();
            mLoadTimer = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
