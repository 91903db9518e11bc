/*
 * Shares one chat message's text through the system share sheet, then closes the popup that
 * offered it. The message, activity and popup are fixed when the listener is built.
 */
package popup;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

/** The "share" entry of a chat message popup: shares the text and closes the popup. */
public class ShareCopyClickListener implements View.OnClickListener {
    public final String message;
    public final Activity activity;
    public final PopupWindow popupWindow;

    public ShareCopyClickListener(String message, Activity activity, PopupWindow popupWindow) {
        this.message = message;
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        // Wrapping the intent in a chooser makes the user pick the target app each time; the null
        // title leaves the chooser's default title.
        activity.startActivity(Intent.createChooser(intent, null));
        popupWindow.dismiss();
    }
}
