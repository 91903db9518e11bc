package m0;

/** Trace level of the font loading (read before each trace section). */
public final class j_2 {
    public static int a;

    private j_2() {
    }
}
