package android.support.v4.media;

/**
 * Outlined string helpers that the app's code calls under this name.
 */
public final class a_2 {
    private a_2() {
    }

    /** A StringBuilder that starts with s. */
    public static StringBuilder d(String s) {
        return new StringBuilder(s);
    }
}
