package ads;

import android.app.Activity;

import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;

/**
 * The exit interstitial of one screen: asks for the ad to be loaded when the screen opens, and
 * reports each exit attempt and its outcome for the screen's scene.
 */
public final class InterstitialAdHelper {
    public final Activity activity;
    public final String scene;

    public InterstitialAdHelper(Activity activity, String scene) {
        this.activity = activity;
        this.scene = scene;
    }

    /** Loads the interstitial (with the other full-screen ads) when the policy allows it. */
    public void load() {
        AdsManager.getInstance().reload();
    }

    /** The user tries to leave the screen, where the ad may show. */
    public void onExitAttempt(String scene) {
        AdsManager.logger.debug("Exit attempt, " + scene);
    }

    public void onAdShown(String scene) {
        AdsManager.logger.debug("Exit interstitial shown, " + scene);
    }

    /**
     * The screen closed without an ad: notTried when no ad was tried (one was shown already, or
     * the screen came from a media source), else none was ready.
     */
    public void onExit(String scene, boolean notTried) {
        AdsManager.getInstance().trackAdNotShown(AdType.Interstitial, scene, notTried ? "not_tried" : "not_ready");
    }

    /** Hears the ad show and close; adShown is false when it never appeared. */
    public interface Callback {
        void onAdShowed();

        void onAdClosed(boolean adShown);
    }
}
