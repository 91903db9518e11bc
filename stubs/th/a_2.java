// Stand-in for the Smaato SDK's internal class a_2 (VAST element presenter) (the SDK is not available here); only the members the app calls.
package th;

import com.smaato.sdk.video.utils.AnimationHelper;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one.
 */
public class a_2 {
    public boolean e;
    public AnimationHelper b;

    public VastElementView getView() {
        return null;
    }
}
