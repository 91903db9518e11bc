package x3;

/** Told when a background step has finished. */
public interface j_2 {
    void onComplete();
}
