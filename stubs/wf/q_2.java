// Stand-in for the Smaato SDK's internal class q_2 (resize step) (the SDK is not available here); only the members the app calls.
package wf;

import android.view.View;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.widget.ResizeManager;

/**
 * The SDK is not present, so no instance exists and this step is never reached with one; it does
 * nothing.
 */
public final class q_2 implements Consumer<View> {
    public final ResizeManager manager;
    public final int kind;

    public q_2(ResizeManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void accept(View view) {
    }
}
