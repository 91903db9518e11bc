package androidx.lifecycle;

/**
 * The app-wide lifecycle owner's counters: c resumed and b started activities; d and f record that
 * ON_PAUSE and ON_STOP were sent; h is the registry the events go to.
 */
public final class v_2 {
    public int b;
    public int c;
    public boolean d;
    public boolean f;
    public LifecycleRegistry h;
}
