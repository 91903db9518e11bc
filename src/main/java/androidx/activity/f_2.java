package androidx.activity;

/** The fully-drawn report executor: c is the runnable run once after the next draw (i_2 case 0 runs and clears it). */
public final class f_2 {
    public Runnable c;
}
