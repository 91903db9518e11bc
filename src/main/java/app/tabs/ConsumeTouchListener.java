package app.tabs;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumeTouchListener implements View.OnTouchListener {
    public static final ConsumeTouchListener INSTANCE = new ConsumeTouchListener();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Consume all touch events to prevent them from passing down
        return true;
    }

}
