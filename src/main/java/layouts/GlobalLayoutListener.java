package layouts;

import android.view.ViewTreeObserver;

import com.welvelix.ui.activity.ProPromotionActivity;

/**
 * Watches the promotion page's price text: on its first layout pass the page notes that it has
 * been laid out, and the listener detaches.
 */
public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ProPromotionActivity activity;

    public GlobalLayoutListener(ProPromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if (activity.firstLayout) {
            activity.firstLayout = false;
            activity.priceText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
