package popup;

/** Shows popups over a screen. */
public final class PopupHelper {
    private PopupHelper() {
    }

    /** Told about the popup's actions. */
    public interface Listener {
    }
}
