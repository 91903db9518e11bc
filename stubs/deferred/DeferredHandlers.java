// Stand-in for a Firebase internal (renamed to deferred.DeferredHandlers in the app; Firebase is not available here): only the members the app calls.
package deferred;

import com.google.firebase.inject.Deferred;

public final class DeferredHandlers {
    /** The handler that ignores the provider once it is available. */
    public static final Deferred.DeferredHandler<Object> HANDLER = provider -> {
    };

    private DeferredHandlers() {
    }
}
