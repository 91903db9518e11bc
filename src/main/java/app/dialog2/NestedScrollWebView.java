/*
 * Web view that scrolls together with a nested scrolling parent. A drag first goes to the parent
 * through dispatchNestedPreScroll, and whatever remains scrolls the page. The part the page could
 * not use is then reported through dispatchNestedScroll. All nested scrolling calls go through one
 * lazily made child helper, and a shifted copy of each touch event keeps coordinates steady while
 * the parent moves the view.
 */
package app.dialog2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

import com.welvelix.common.ui.view.ThWebView;

/**
 * WebView that takes part in nested scrolling: a vertical drag is first offered to the scrolling
 * parent, then scrolls the page, and what the page does not use goes back to the parent.
 */
public class NestedScrollWebView extends ThWebView implements NestedScrollingChild {
    /**
     * Y of the last handled touch, in view coordinates and adjusted for any movement of this view
     * in the window.
     */
    public int lastTouchY;
    /**
     * When false, moves are swallowed before they reach the web view, but the parent still gets
     * its pre-scroll share.
     */
    public boolean scrollEnabled = true;
    /**
     * Total distance this view has moved in the window during the current gesture; it is added to
     * each event copy so the web view sees a steady finger path.
     */
    private int nestedOffsetY;
    /**
     * Output array filled by the helper with this view's window offset change; index 1 is
     * vertical.
     */
    private final int[] scrollOffset = new int[2];
    /**
     * Output array filled by the parent with the amount it consumed in pre-scroll.
     */
    private final int[] scrollConsumed = new int[2];
    private NestedScrollingChildHelper childHelper;

    public void setScrollEnabled(boolean enabled, int delta) {
        scrollEnabled = enabled;
        delta = getScrollY();
    }

    /**
     * Starts the vertical nested scroll on down, so the parent is engaged even if a child takes
     * the gesture, and ends it on up or cancel.
     */
    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = (int) ev.getY();
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                stopNestedScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                int y = (int) ev.getY();
                int dy = lastTouchY - y;
                // Any nonzero change updates the last Y, so the next touch event measures from
                // here.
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
        if (action == MotionEvent.ACTION_DOWN) {
            // A new gesture starts with no accumulated window offset.
            nestedOffsetY = 0;
        }
        // Works on a copy so the caller's event keeps its own coordinates; the copy is recycled
        // before returning.
        MotionEvent event = MotionEvent.obtain(ev);
        event.offsetLocation(0, nestedOffsetY);
        int y = (int) ev.getY();
        boolean handled;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                handled = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive dy means the finger moved up, which is a request to scroll the content
                // down.
                int dy = lastTouchY - y;
                if (dispatchNestedPreScroll(0, dy, scrollConsumed, scrollOffset)) {
                    // Only what the parent left over goes on. For example, with dy 30 and the
                    // parent taking 20, the page is offered 10.
                    dy -= scrollConsumed[1];
                    event.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                // Subtracting the view's movement keeps the next delta measured against the finger
                // and not the shifted view.
                lastTouchY = y - scrollOffset[1];
                if (!scrollEnabled) {
                    handled = true;
                    break;
                }
                int oldScrollY = getScrollY();
                handled = super.onTouchEvent(event);
                // The page's real scroll is measured from getScrollY before and after. If 10 was
                // offered and the page scrolled 6, the parent receives 4 as unconsumed.
                int scrolled = getScrollY() - oldScrollY;
                if (dispatchNestedScroll(0, scrolled, 0, dy - scrolled, scrollOffset)) {
                    lastTouchY -= scrollOffset[1];
                    nestedOffsetY += scrollOffset[1];
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                stopNestedScroll();
                handled = super.onTouchEvent(event);
                break;
            default:
                handled = super.onTouchEvent(event);
        }
        event.recycle();
        return handled;
    }

    private NestedScrollingChildHelper helper() {
        // The View constructor may set nested scrolling before this class's fields exist.
        if (childHelper == null) {
            childHelper = new NestedScrollingChildHelper(this);
        }
        return childHelper;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        helper().setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return helper().isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return helper().startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        helper().stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return helper().hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return helper().dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return helper().dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return helper().dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return helper().dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * Nested scrolling is switched on at construction, so the parent calls in onTouchEvent have an
     * effect.
     */
    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }
}
