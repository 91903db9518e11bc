package selection;

/** Keeps a list's selection. */
public final class SelectionHelper {
    private SelectionHelper() {
    }

    /** Told when the selection changes. */
    public interface Listener {
    }
}
