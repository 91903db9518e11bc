package license;

/**
 * Holds the app's licensing configuration (its Play key, its upgrade screen), set once at start.
 */
public final class LicenseConfig {
    public static app.license.LicenseConfig provider;

    private LicenseConfig() {
    }

    public static void init(app.license.LicenseConfig config) {
        provider = config;
    }

    public static boolean isInitialized() {
        return provider != null;
    }
}
