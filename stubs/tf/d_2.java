// Stand-in for the Smaato SDK's internal class d_2 (element animation step) (the SDK is not available here); only the members the app calls.
package tf;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.utils.AnimationHelper;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

/**
 * The SDK is not present, so no instance exists and this step is never reached with one; it does
 * nothing.
 */
public final class d_2 implements Consumer<VastElementView> {
    public final AnimationHelper helper;
    public final int kind;

    public d_2(AnimationHelper helper, int kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public void accept(VastElementView view) {
    }
}
