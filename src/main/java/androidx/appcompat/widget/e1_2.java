package androidx.appcompat.widget;

import android.view.View;

/** Tooltip of a view: c shows it (fromTouch: whether a long press asked for it). */
public final class e1_2 {
    public final View anchor;
    public final CharSequence text;

    public e1_2(View anchor, CharSequence text) {
        this.anchor = anchor;
        this.text = text;
    }

    public void c(boolean fromTouch) {
        anchor.setContentDescription(text);
    }
}
