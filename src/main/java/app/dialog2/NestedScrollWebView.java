package app.dialog2;

import android.annotation.SuppressLint;
import android.view.MotionEvent;

import com.welvelix.common.ui.view.ThWebView;

import nestedscroll.NestedScrollChild;

/**
 * WebView that records the last touch Y while intercepting touches.
 */
public class NestedScrollWebView extends ThWebView implements NestedScrollChild {
    public int lastTouchY;
    public boolean scrollEnabled;

    public void setScrollEnabled(boolean enabled, int delta) {
        scrollEnabled = enabled;
        delta = getScrollY();
    }

    /**
     * lastTouchY moves only when the finger has moved at least one pixel since the last event.
     */
    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = (int) ev.getY();
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                throw null;
            case MotionEvent.ACTION_MOVE:
                int y = (int) ev.getY();
                int dy = lastTouchY - y;
                if (Math.abs(dy) > 0) {
                    lastTouchY = y;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = (int) ev.getY();
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                throw null;
            case MotionEvent.ACTION_MOVE:
                ev.getY();
                throw null;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            if(scrollEnabled) {
                return super.onTouchEvent(ev);
            } else {
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        throw null;
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        throw null;
    }

    @Override
    public boolean startNestedScroll(int axes) {
        throw null;
    }

    @Override
    public void stopNestedScroll() {
        throw null;
    }

    @Override
    public boolean hasNestedScrollingParent() {
        throw null;
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        throw null;
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        throw null;
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        throw null;
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        throw null;
    }

    protected NestedScrollWebView() {
        super(null);
    }
}
