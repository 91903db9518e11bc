package android.support.v4.media.session;

/** Linear interpolation: (to - from) * fraction + base. */
public final class a_2 {
    private a_2() {
    }

    public static float a(float to, float from, float fraction, float base) {
        return (to - from) * fraction + base;
    }
}
