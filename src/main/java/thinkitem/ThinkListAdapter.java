package thinkitem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a settings list, in order, and whether dividers separate them.
 */
public class ThinkListAdapter {

    public boolean showDivider;
    private boolean mShowToggleButtonPlaceHolder;
    private final List<ThinkItem> mItems;

    public ThinkListAdapter(List<? extends ThinkItem> items) {
        mItems = new ArrayList<>(items);
        for (int i = 0; i < mItems.size(); i++) {
            mItems.get(i).setPosition(i);
        }
    }

    public List<ThinkItem> getItems() {
        return mItems;
    }

    /** The row built with this item id, or null. */
    public ThinkItem findItemById(int itemId) {
        for (ThinkItem item : mItems) {
            if (item.getItemId() == itemId) {
                return item;
            }
        }
        return null;
    }

    public boolean isShowToggleButtonPlaceHolder() {
        return mShowToggleButtonPlaceHolder;
    }

    /** Rows without a switch keep a switch's width free at their end. */
    public void setShowToggleButtonPlaceHolder(boolean show) {
        mShowToggleButtonPlaceHolder = show;
        if (show) {
            for (ThinkItem item : mItems) {
                item.reserveToggleSpace();
            }
        }
    }
}
