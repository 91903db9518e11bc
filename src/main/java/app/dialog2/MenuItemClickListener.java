/*
 * Click listener for a single popup row, working in one of two modes picked by type. With type 0
 * the owner is a title bar and the item is one of its buttons. The open menu popup is closed and
 * the button's own listener is told which index was tapped. Any other type forwards the click to
 * the template adapter's static click handler.
 */
package app.dialog2;

import android.view.View;
import android.widget.PopupWindow;

import com.welvelix.common.ui.view.TitleBar;

import java.util.Objects;

import xyz.fenvaria.messenger.adapter.TemplateAdapter;
import xyz.fenvaria.messenger.shared.data.model.Template;

public final class MenuItemClickListener implements View.OnClickListener {
    public final Object owner;
    public final Object item;
    public final int position;
    public final int type;

    public MenuItemClickListener(Object owner, Object item, int position, int type) {
        this.type = type;
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                TitleBar titleBar = (TitleBar) this.owner;
                TitleBar.TitleButton menuItem = (TitleBar.TitleButton) this.item;
                int position = this.position;
                int state = TitleBar.sState;
                Objects.requireNonNull(titleBar);
                Objects.requireNonNull(menuItem);
                // The menu is dismissed and cleared before the button listener runs, so the
                // listener sees no open menu. When the button has no listener, the tap only closes
                // the menu.
                PopupWindow popupWindow = titleBar.menuPopup;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    titleBar.menuPopup = null;
                }
                TitleBar.ButtonClickListener listener = menuItem.listener;
                if (listener != null) {
                    listener.onButtonClick(view, menuItem, position);
                    return;
                }
                return;
            default:
                TemplateAdapter.onTemplateClick((TemplateAdapter) this.owner, (Template) this.item, this.position, view);
        }
    }
}
