package x3;

/** Flag of the background steps: a is true once they may run. */
public final class i_2 {
    public static boolean a;

    private i_2() {
    }
}
