package android.support.v4.media;

/**
 * Outlined string helpers that the app's code calls under this name.
 */
public final class d_2 {
    private d_2() {
    }

    /** s1, s2 and n joined. */
    public static String f(String s1, String s2, int n) {
        return s1 + s2 + n;
    }
}
