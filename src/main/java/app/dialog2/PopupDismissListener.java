/*
 * Dismiss listener attached to the title bar's menu popup. On dismiss it only checks that the
 * title bar reference is not null, and throws NullPointerException if it is.
 */
package app.dialog2;

import android.widget.PopupWindow;

import com.welvelix.common.ui.view.TitleBar;

import java.util.Objects;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final TitleBar titleBar;

    public PopupDismissListener(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public final void onDismiss() {
        TitleBar titleBar = this.titleBar;
        int state = TitleBar.sState;
        Objects.requireNonNull(titleBar);
    }
}
