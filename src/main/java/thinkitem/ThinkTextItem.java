package thinkitem;

import android.content.Context;
import android.widget.ImageView;

import xyz.fenvaria.messenger.R;

/**
 * A settings row that opens something: a title, an optional comment and an optional arrow. A row
 * made unclickable is dimmed and ignores taps.
 */
public class ThinkTextItem extends ThinkItem {

    private ImageView mArrow;

    public ThinkTextItem(Context context, int itemId, String title) {
        super(context, itemId, title);
    }

    public void setArrowVisibility(boolean visible) {
        if (mArrow == null) {
            mArrow = new ImageView(getContext());
            mArrow.setImageResource(R.drawable.ic_settings_arrow);
            getEndContainer().addView(mArrow, dp(16), dp(16));
        }
        mArrow.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setViewClickable(boolean clickable) {
        setEnabled(clickable);
        setAlpha(clickable ? 1f : 0.4f);
    }
}
