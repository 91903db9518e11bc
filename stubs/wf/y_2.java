// Stand-in for the Smaato SDK's internal class y_2 (player listener step) (the SDK is not available here); only the members the app calls.
package wf;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;

/**
 * The SDK is not present, so this step is never reached with a listener; it does nothing.
 */
public final class y_2 {
    public static final Consumer<VastVideoPlayer.EventListener> k = listener -> {
    };

    private y_2() {
    }
}
