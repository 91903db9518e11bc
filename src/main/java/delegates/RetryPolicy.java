package delegates;

import android.os.Handler;
import android.os.Looper;

import com.velvotra.core.AdsManager;

/**
 * Retries a failed ad load after the configured retry interval, doubling the wait each time and
 * giving up after {@link #MAX_RETRIES} tries until {@link #reset}.
 */
public class RetryPolicy {
    public static final int MAX_RETRIES = 5;

    public int retriedTimes;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void reset() {
        retriedTimes = 0;
        handler.removeCallbacksAndMessages(null);
    }

    public void scheduleRetry(Callback callback) {
        if (retriedTimes >= MAX_RETRIES) {
            return;
        }
        AdUnitConfig config = AdsManager.getInstance().adsConfig;
        long interval = config == null || config.retryInterval <= 0 ? 500 : config.retryInterval;
        long delay = interval << retriedTimes;
        retriedTimes++;
        handler.postDelayed(callback::onDialogDismissed, delay);
    }

    /** Told to load again (app.ads.RefreshController and VariantPopupInit hand theirs to CallbackForwarder). */
    public interface Listener {
        void onRefresh();
    }

    /** The retry itself; its one method is named as the implementing dispatcher has it. */
    public interface Callback {
        void onDialogDismissed();
    }
}
