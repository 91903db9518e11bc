/*
 * Waits for remote settings with a countdown timer, polling readiness on each tick. Once ready, it
 * clears AdDirector.adTimer and posts the callback on the UI handler. On timeout it posts the
 * callback anyway.
 */
package app.ads.debug;

import android.os.CountDownTimer;

import remoteconfig.AppSettings;
import common.UiThread;
import com.velvotra.director.AdDirector;

public class RemoteConfigTimer extends CountDownTimer {
    public final Runnable callback;

    public RemoteConfigTimer(long millisInFuture, long countDownInterval, Runnable callback) {
        super(millisInFuture, countDownInterval);
        this.callback = callback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        AppSettings settings = AppSettings.getInstance();
        // Readiness is checked only on ticks, so the wait ends up to one interval after settings
        // become ready.
        if (settings.ready) {
            if (AdDirector.adTimer != null) {
                AdDirector.adTimer.cancel();
                AdDirector.adTimer = null;
            }
            UiThread.handler.post(this.callback);
            AdDirector.logger.debug("Remote config is ready");
        }
    }

    @Override
    public void onFinish() {
        AdDirector.adTimer = null;
        UiThread.handler.post(this.callback);
        AdDirector.logger.error("waitForRemoteConfigReady timeout", null);
    }
}
