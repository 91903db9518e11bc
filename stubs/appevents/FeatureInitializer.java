// Stand-in for a Facebook SDK internal (renamed to appevents.FeatureInitializer in the app; the SDK is not available here): only the members the app calls.
package appevents;

public final class FeatureInitializer {
    public static final FeatureInitializer INSTANCE = new FeatureInitializer();
    public static volatile boolean enabled;

    private FeatureInitializer() {
    }

    /** Turns the SDK's app-event features on; without the SDK there are none. */
    public void enable() {
    }
}
