// Stand-in for the Smaato SDK's internal class z_2 (player view step) (the SDK is not available here); only the members the app calls.
package wf;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView;

/**
 * The SDK is not present, so this step is never reached with a view; it does nothing.
 */
public final class z_2 {
    public static final Consumer<VastVideoAdPlayerView> r = view -> {
    };

    private z_2() {
    }
}
