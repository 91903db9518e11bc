package app.listitem;

import android.view.View;

/**
 * A list row's action posted to run later (g_2 case 4): the row's item and view go to the listener.
 */
public class ItemClickDispatcher {

    public interface Listener {
    }

    /** The listener that handles a row action. */
    public interface ListenerImpl extends Listener {
        void onItemAction(Object item, View view, boolean fromUser);
    }

    public final Listener listener;
    public final Object item;
    public final View view;

    public ItemClickDispatcher(Listener listener, Object item, View view) {
        this.listener = listener;
        this.item = item;
        this.view = view;
    }
}
