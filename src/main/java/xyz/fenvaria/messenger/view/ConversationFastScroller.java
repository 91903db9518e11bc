package xyz.fenvaria.messenger.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners2.ViewActionRunnable;
import xyz.fenvaria.messenger.R;

/**
 * A thumb along the edge of the conversation list: it shows while the list scrolls, follows the
 * scroll position, can be dragged to jump through the list, and hides again after a moment.
 */
public class ConversationFastScroller extends View {

    private static final long HIDE_DELAY_MS = 1500L;

    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RecyclerView mRecyclerView;
    private float mThumbTop;
    private final Runnable mHide = new ViewActionRunnable(this, 7);

    public ConversationFastScroller(Context context) {
        this(context, null);
    }

    public ConversationFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumbPaint.setColor(ContextCompat.getColor(context, R.color.screens_accent));
        setVisibility(INVISIBLE);
    }

    /** Follows this list. */
    public void attachTo(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView list, int dx, int dy) {
                int range = list.computeVerticalScrollRange() - list.computeVerticalScrollExtent();
                if (range <= 0) {
                    return;
                }
                mThumbTop = (getHeight() - thumbHeight()) * list.computeVerticalScrollOffset() / (float) range;
                showForAMoment();
            }
        });
    }

    /** Hides the thumb (posted a moment after the last scroll). */
    public static void runViewAction(ConversationFastScroller scroller) {
        scroller.setVisibility(INVISIBLE);
    }

    private void showForAMoment() {
        setVisibility(VISIBLE);
        invalidate();
        removeCallbacks(mHide);
        postDelayed(mHide, HIDE_DELAY_MS);
    }

    private float thumbHeight() {
        return getResources().getDisplayMetrics().density * 48;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, mThumbTop, getWidth(), mThumbTop + thumbHeight(), mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRecyclerView == null || mRecyclerView.getAdapter() == null) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float fraction = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
            int count = mRecyclerView.getAdapter().getItemCount();
            if (count > 0) {
                mRecyclerView.scrollToPosition(Math.round(fraction * (count - 1)));
            }
            mThumbTop = (getHeight() - thumbHeight()) * fraction;
            showForAMoment();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
