package app.usage;

/** The social page's app grid: what it tells its page (nothing yet). */
public final class AppGridAdapter {
    private AppGridAdapter() {
    }

    public interface Callback {
    }
}
