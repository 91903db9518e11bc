/*
 * Implements one click listener class serving two adapters, where the constructor used fixes
 * `type`, along with the adapter, item and position captured at that moment. Type 0 does single
 * selection for `BackgroundTemplateAdapter` directly: it moves the `selected` flag, refreshes both
 * rows and informs the adapter's listener. Type 1 forwards the click to
 * `TemplateAdapter.onTemplateClick`.
 */
package app.autoreply;

import android.view.View;

import xyz.fenvaria.messenger.adapter.TemplateAdapter;
import xyz.fenvaria.messenger.shared.data.model.Template;

import app.util.CommonUtils;

public final class ForwardingClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    /**
     * Fixed when the listener is built, so it is not re-read at click time as a binding position
     * would be.
     */
    public final int position;
    public final Object item;

    public ForwardingClickListener(TemplateAdapter templateAdapter, Template template, int i) {
        this.type = 1;
        this.target = templateAdapter;
        this.item = template;
        this.position = i;
    }

    public ForwardingClickListener(BackgroundTemplateAdapter backgroundTemplateAdapter, int i, BackgroundTemplateAdapter.TemplateItem templateItem) {
        this.type = 0;
        this.target = backgroundTemplateAdapter;
        this.position = i;
        this.item = templateItem;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                BackgroundTemplateAdapter backgroundTemplateAdapter = (BackgroundTemplateAdapter) this.target;
                int i = this.position;
                BackgroundTemplateAdapter.TemplateItem templateItem = (BackgroundTemplateAdapter.TemplateItem) this.item;
                CommonUtils.checkNotNullParameter(backgroundTemplateAdapter, "this$0");
                CommonUtils.checkNotNullParameter(templateItem, "$adapterItem");
                // A click on the row that is already selected does nothing and does not call the
                // listener. Example: with the previous position 1 and this listener's position 3,
                // item 1 is cleared and row 1 is notified, then item 3 is set, `selectedPosition`
                // becomes 3, row 3 is notified and the listener gets (item, 3).
                int previousPosition = backgroundTemplateAdapter.selectedPosition;
                if (previousPosition != i) {
                    // -1 means nothing was selected yet, so there is no old row to clear.
                    if (previousPosition != -1) {
                        backgroundTemplateAdapter.items.get(previousPosition).selected = false;
                        backgroundTemplateAdapter.notifyItemChanged(backgroundTemplateAdapter.selectedPosition);
                    }
                    templateItem.selected = true;
                    backgroundTemplateAdapter.selectedPosition = i;
                    backgroundTemplateAdapter.notifyItemChanged(i);
                    // The listener runs after the flags, the stored position and the row refreshes
                    // are all updated, so it sees the new state.
                    backgroundTemplateAdapter.listener.onTemplateItemSelected(templateItem, i);
                    return;
                }
                return;
            default:
                TemplateAdapter.onTemplateClick((TemplateAdapter) this.target, (Template) this.item, this.position, view);
                return;
        }
    }
}
