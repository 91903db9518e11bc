/*
 * Wraps a single stored target in a Runnable and, when run, hands it to one of eight static
 * handlers chosen by kind. Targets range from fragments to a bare EditText or Drawable, so the
 * field is typed Object and each branch casts it.
 */
package app.listeners2;

import android.graphics.drawable.Drawable;
import android.widget.EditText;

import xyz.fenvaria.messenger.activity.main.MainResultHandler;
import xyz.fenvaria.messenger.api.implementation.LoginActivity;
import xyz.fenvaria.messenger.fragment.SearchFragment;
import xyz.fenvaria.messenger.fragment.message.MessageListFragment;
import xyz.fenvaria.messenger.fragment.message.attach.AttachmentInitializer;
import xyz.fenvaria.messenger.shared.service.QuickToolbarManager;
import xyz.fenvaria.messenger.shared.util.listener.ForcedRippleTouchListener;
import xyz.fenvaria.messenger.view.ConversationFastScroller;

public final class ViewActionRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public ViewActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                MainResultHandler.logEnterPrivateAndOpen((MainResultHandler) target);
                return;
            case 1:
                LoginActivity.runViewAction((LoginActivity) target);
                return;
            case 2:
                // This branch takes a view rather than a fragment, so the target must be an
                // EditText.
                SearchFragment.runViewAction((EditText) target);
                return;
            case 3:
                MessageListFragment.runViewAction((MessageListFragment) target);
                return;
            case 4:
                AttachmentInitializer.runViewAction((AttachmentInitializer) target);
                return;
            case 5:
                QuickToolbarManager.runViewAction((QuickToolbarManager) target);
                return;
            case 6:
                // The target must be the Drawable the handler acts on. A view or a listener here
                // fails the cast when the runnable executes.
                ForcedRippleTouchListener.runViewAction((Drawable) target);
                return;

            default:
                // Kind 7 and any other unlisted value land here and need a
                // ConversationFastScroller target.
                ConversationFastScroller.runViewAction((ConversationFastScroller) target);
                return;
        }
    }
}
