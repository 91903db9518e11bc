package tasks;

import com.welvelix.ui.activity.ConversationBgImageSelectorActivity;

/**
 * A screen's step run after a delay. Kind 20, the one in use: the picture chosen in the background
 * picture selector (target) is saved.
 */
public final class ActionRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ActionRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        ConversationBgImageSelectorActivity.saveSelectedImage((ConversationBgImageSelectorActivity) target);
    }
}
