package app.callbacks;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

/** OK of a page's prompt dialog: answers the prompt with the text of the field. */
public final class JsPromptOkListener implements DialogInterface.OnClickListener {
    public final JsPromptResult result;
    public final EditText editText;

    public JsPromptOkListener(JsPromptResult result, EditText editText, int kind) {
        this.result = result;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm(editText.getText().toString());
    }
}
