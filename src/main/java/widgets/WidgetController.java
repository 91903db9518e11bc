package widgets;

/** Controls the app's home-screen widgets. */
public final class WidgetController {
    private WidgetController() {
    }

    /** Told when the widgets change. */
    public interface Listener {
    }
}
