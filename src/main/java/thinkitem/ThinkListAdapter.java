package thinkitem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a settings list, in order, and whether dividers separate them.
 */
public class ThinkListAdapter {

    public boolean showDivider;
    private final List<ThinkItem> mItems;

    public ThinkListAdapter(List<ThinkItem> items) {
        mItems = new ArrayList<>(items);
        for (int i = 0; i < mItems.size(); i++) {
            mItems.get(i).setPosition(i);
        }
    }

    public List<ThinkItem> getItems() {
        return mItems;
    }
}
