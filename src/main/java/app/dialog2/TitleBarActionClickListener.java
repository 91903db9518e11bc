/*
 * Click listener that forwards a tap to a title bar button's listener, along with the view, the
 * button and its fixed position. The listener must not be null, because it is called without a
 * check.
 */
package app.dialog2;

import android.view.View;

import com.welvelix.common.ui.view.TitleBar;

public final class TitleBarActionClickListener implements View.OnClickListener {
    public final TitleBar.ButtonClickListener listener;
    public final TitleBar.TitleButton menuItem;
    public final int position;

    public TitleBarActionClickListener(TitleBar.ButtonClickListener listener, TitleBar.TitleButton menuItem, int position) {
        this.listener = listener;
        this.menuItem = menuItem;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        TitleBar.ButtonClickListener listener = this.listener;
        TitleBar.TitleButton menuItem = this.menuItem;
        int position = this.position;
        int state = TitleBar.sState;
        listener.onButtonClick(view, menuItem, position);
    }
}
