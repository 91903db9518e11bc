package ui;

import android.view.Window;

/**
 * Window styling helpers.
 */
public final class UiUtils {
    private UiUtils() {
    }

    /** Paints the status bar of the window in the color. */
    public static void setWindowColor(Window window, int color) {
        window.setStatusBarColor(color);
    }
}
