/*
 * Wraps a WebView JsResult as a dialog button listener whose selector decides how a press settles
 * it.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.inmobi.media.wa_2;

/** Dialog button listener that resolves a JavaScript dialog result. */
public final class JsResultDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final JsResult result;

    public JsResultDialogListener(JsResult result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Kind 0 lets wa_2.a see which button was pressed; any other kind confirms regardless of
        // the button.
        switch (kind) {
            case 0:
                wa_2.a(result, dialogInterface, i);
                return;
            default:
                result.confirm();
        }
    }
}
