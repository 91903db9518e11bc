package xyz.fenvaria.messenger.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The thumb along the edge of the conversation list; nothing in this build places it, so only
 * its hide step (ViewActionRunnable kind 7) remains.
 */
public class ConversationFastScroller extends View {

    public ConversationFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hides the thumb (posted a moment after the last scroll). */
    public static void runViewAction(ConversationFastScroller scroller) {
        scroller.setVisibility(INVISIBLE);
    }
}
