/*
 * Serves as one dialog button listener for two unrelated dialogs. The constructor that was used
 * sets type, and type decides what a click does. With an HTTP auth handler as the target, a click
 * submits the two text fields as username and password. With an auto-reply settings fragment as
 * the target, the click is passed, with both fields, to that fragment's static handler.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;
import android.widget.EditText;

import xyz.fenvaria.messenger.fragment.settings.AutoReplySettingsFragment;

public final class AuthDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Typed as Object because it holds either the auth handler or the fragment; type tells onClick
     * which cast is valid.
     */
    public final Object target;
    public final EditText firstInput;
    public final EditText secondInput;
    public final int type;

    public AuthDialogClickListener(HttpAuthHandler httpAuthHandler, EditText firstInput, EditText secondInput) {
        this.type = 0;
        this.target = httpAuthHandler;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
    }

    public AuthDialogClickListener(EditText firstInput, EditText secondInput, AutoReplySettingsFragment autoReplySettingsFragment) {
        this.type = 1;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.target = autoReplySettingsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0:
                HttpAuthHandler httpAuthHandler = (HttpAuthHandler) this.target;
                EditText usernameInput = this.firstInput;
                EditText passwordInput = this.secondInput;
                httpAuthHandler.proceed(usernameInput.getText().toString(), passwordInput.getText().toString());
                return;
            default:
                AutoReplySettingsFragment.onAutoReplyEditDialogClick(this.firstInput, this.secondInput, (AutoReplySettingsFragment) this.target, dialogInterface, which);
                return;
        }
    }
}
