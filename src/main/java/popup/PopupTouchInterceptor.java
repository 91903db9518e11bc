package popup;

import android.view.MotionEvent;
import android.view.View;

/** Lets every touch through to the popup window (never consumes it). */
public final class PopupTouchInterceptor implements View.OnTouchListener {
    public static final PopupTouchInterceptor INSTANCE = new PopupTouchInterceptor();

    private PopupTouchInterceptor() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
