package app.ads.adapters;

/** AdMob pieces that other parts of the app hook into. */
public final class AdmobHelper {
    private AdmobHelper() {
    }

    /** Told to start monitoring (CallbackDispatcher hands it on to the AppLovin SDK's monitor). */
    public interface Callback {
        void startMonitoring();
    }
}
