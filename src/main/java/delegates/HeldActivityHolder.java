package delegates;

import android.app.Activity;

/**
 * The activity the ads code holds for loads and consent forms that need one.
 */
public class HeldActivityHolder {
    private static final HeldActivityHolder INSTANCE = new HeldActivityHolder();

    public volatile Activity heldActivity;

    public static HeldActivityHolder getInstance() {
        return INSTANCE;
    }
}
