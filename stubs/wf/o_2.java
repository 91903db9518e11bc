// Stand-in for the Smaato SDK's internal class o_2 (close button step) (the SDK is not available here); only the members the app calls.
package wf;

import android.view.View;

import com.smaato.sdk.core.util.fi.Consumer;

/**
 * The SDK is not present, so this step is never reached with a view; it does nothing.
 */
public final class o_2 {
    public static final Consumer<View> c = view -> {
    };

    private o_2() {
    }
}
